/*
 * Exercises the member-area screens by logging in, opening each activity and checking both its
 * views and what server.store recorded. These cover the class schedule, wallet and withdrawal,
 * membership level and gold application, recommendation rewards, messages, suggestions and the
 * question pages. Some tests call API classes directly; the test instance registers itself on
 * EventBus to catch the purchase and payment events those calls post, storing them in orderId and
 * paid. A group of tests first expires the access token and checks that the screen's request is
 * refreshed and sent again. In one case the check is instead that a request waiting on a failed
 * refresh is never sent.
 */
package com.daldevel.project.classroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.daldevel.project.classroom.AppTestBase;
import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.api.CustomQuestionLikeAPI;
import com.daldevel.project.classroom.api.PurchaseCourseAPI;
import com.daldevel.project.classroom.api.RefreshTokenAPI;
import com.daldevel.project.classroom.api.RemainPayAPI;
import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.event.PurchaseCourseEvent;
import com.daldevel.project.classroom.event.RemainPayEvent;

import java.time.Duration;
import java.time.YearMonth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The member-area screens against the stand-in, and their 999 paths.
 */
public class MemberAreaScreensTest extends AppTestBase {
    /**
     * Set from the events posted by the purchase and wallet-payment calls. Each stays null until
     * its event arrives, which is what the schedule test's waits poll for.
     */
    private String orderId;
    private Long paid;

    /**
     * Both handlers receive only while this instance is registered on the default EventBus, which
     * the schedule test does around its two calls.
     */
    @Subscribe
    public void on(PurchaseCourseEvent event) {
        orderId = event.getId();
    }

    @Subscribe
    public void on(RemainPayEvent event) {
        paid = event.getCode();
    }

    /**
     * Depth-first search for a TextView whose text equals the given string exactly. It checks the
     * view before its children, and the children in index order, returning the first match or
     * null. Used to reach the 提交 control inside ll_be_member by its label.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Fills in the gold application as a user does, 男 picked, and taps 提交. */
    private static void applyForGold(BeMemberActivity apply) {
        type(apply, R.id.et_idcard_number, "B7654321");
        type(apply, R.id.et_email, "taiman@example.com");
        type(apply, R.id.et_age, "35");
        type(apply, R.id.et_vocation, "教師");
        ((Spinner) apply.findViewById(R.id.sex_spinner)).setSelection(0);
        // Idling lets the spinner's posted selection callback run before the form is submitted.
        // Position 0 is the entry the server later records as sex 1.
        shadowOf(Looper.getMainLooper()).idle();
        // performClick returns true only when a click listener handled the tap, so this also
        // checks that the label found is the live submit control.
        assertTrue(withText(apply.findViewById(R.id.ll_be_member), "提交").performClick());
    }

    @Test
    public void scheduleTabsListThePaidCoursesRunningAndEnded() {
        logIn();
        // Bought as the confirm screen does: an order for the course, paid from the wallet.
        EventBus.getDefault().register(this);
        try {
            // The course is bought through the same API calls the screens use. The order is
            // created first, and its id, which arrives by event, is needed before the wallet
            // payment can be sent.
            new PurchaseCourseAPI("2", -1);
            waitFor("order", () -> orderId != null);
            new RemainPayAPI(orderId);
            waitFor("payment", () -> paid != null);
        } finally {
            // Unregistered in finally so a failed wait does not leave this instance subscribed on
            // the shared default bus.
            EventBus.getDefault().unregister(this);
        }
        assertEquals(200L, paid.longValue());

        ClassScheduleActivity schedule = open(ClassScheduleActivity.class);
        // The paid course appears as the only row of the running tab, with a time line beginning
        // 上課時間：.
        waitFor("running tab", () -> rows(schedule, R.id.rcv_start) == 1);
        assertEquals("少兒英語會話班", rowText(schedule, R.id.rcv_start, 0, R.id.tv_course));
        assertTrue(rowText(schedule, R.id.rcv_start, 0, R.id.tv_time).startsWith("上課時間："));

        // Tapping the ended tab also moves the pager to page 1, where the two finished courses are
        // listed in this order.
        click(schedule, R.id.rb_over);
        waitFor("ended tab", () -> rows(schedule, R.id.rcv_over) == 2);
        assertEquals(1, ((ViewPager) schedule.findViewById(R.id.vp_class_schdule)).getCurrentItem());
        assertEquals("中文書法班", rowText(schedule, R.id.rcv_over, 0, R.id.tv_course));
        assertEquals("鋼琴初級課程", rowText(schedule, R.id.rcv_over, 1, R.id.tv_course));
    }

    @Test
    public void walletShowsBalanceAndRecordsAndAWithdrawalLowersIt() {
        logIn();
        MyWalletActivity wallet = open(MyWalletActivity.class);
        waitFor("records", () -> rows(wallet, R.id.rcv_mywallet) == 1);
        // The starting balance is 1000.00, with one earlier wallet record of 200.00 spent.
        assertEquals("1000.00", text(wallet, R.id.tv_balance));
        assertEquals("-¥200.00", rowText(wallet, R.id.rcv_mywallet, 0, R.id.tv_wallet_money));

        click(wallet, R.id.tv_reflect);
        ReflectActivity reflect = next(wallet, ReflectActivity.class);
        assertEquals("1000.00", text(reflect, R.id.tv_balance));
        // 100.5 is accepted and later shown back with two decimals as -¥100.50.
        type(reflect, R.id.et_money, "100.5");
        click(reflect, R.id.btnSubmit);
        waitForToast("提现成功");
        // The screen closes on a delay after the success toast, so a second of main-looper time is
        // run before checking isFinishing().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(reflect.isFinishing());
        waitFor("new record", () -> rows(wallet, R.id.rcv_mywallet) == 2);
        // The wallet screen reloads without being reopened: 1000.00 − 100.50 gives the new balance
        // of 899.50. The new record is listed first with status 審核中.
        waitFor("new balance", () -> "899.50".equals(text(wallet, R.id.tv_balance)));
        assertEquals("-¥100.50", rowText(wallet, R.id.rcv_mywallet, 0, R.id.tv_wallet_money));
        assertEquals("審核中", rowText(wallet, R.id.rcv_mywallet, 0, R.id.tv_wallet_status));
    }

    @Test
    public void withdrawalRefusals() {
        logIn();
        ReflectActivity reflect = open(ReflectActivity.class);
        // The field takes money amounts only: a third decimal is not accepted.
        type(reflect, R.id.et_money, "1.005");
        assertEquals("", text(reflect, R.id.et_money));
        click(reflect, R.id.btnSubmit);
        assertEquals("请输入您的提现金额", lastToast());
        // Zero is refused at once with the same prompt as an empty field.
        type(reflect, R.id.et_money, "0");
        click(reflect, R.id.btnSubmit);
        assertEquals("请输入您的提现金额", lastToast());

        // One cent over the 1000.00 balance is refused asynchronously, hence waitForToast. The
        // screen stays open and the stored balance keeps its starting value.
        type(reflect, R.id.et_money, "1000.01");
        click(reflect, R.id.btnSubmit);
        waitForToast("提現金額不能大於錢包餘額");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(reflect.isFinishing());
        assertEquals(100000L, server.store.users.get(1L).money);
    }

    @Test
    public void aWithdrawalWhoseTokenRefreshFailedIsNotSentByALaterRefresh() {
        logIn();
        ReflectActivity reflect = open(ReflectActivity.class);
        type(reflect, R.id.et_money, "100");
        // The token is expired before submitting, so the withdrawal has to wait on a refresh, and
        // that refresh ends with the log-in-expired toast.
        expireToken();
        click(reflect, R.id.btnSubmit);
        waitForToast("登錄已過期，請重新登錄");
        String revoked = LSSP.getAccessToken();
        // The current token is revoked at the server and a refresh is sent with it directly, which
        // must also fail; waitForAnswers lets every outstanding answer arrive.
        server.store.tokens.get(revoked).revoked = true;
        new RefreshTokenAPI(LSSP.getUserId(), revoked);
        waitForAnswers();

        // After a fresh log-in, a refresh that succeeds is sent. The withdrawal held during the
        // failed refresh must not be replayed by it, so the stored balance stays at its starting
        // value.
        logIn();
        waitFor("the new token", () -> !revoked.equals(LSSP.getAccessToken()));
        new RefreshTokenAPI(LSSP.getUserId(), LSSP.getAccessToken());
        waitForAnswers();
        assertEquals(100000L, server.store.users.get(1L).money);
    }

    @Test
    public void memberLevelAndApplyingForGold() {
        logIn();
        MemberActivity member = open(MemberActivity.class);
        // The level's details come from the server, so the discount is waited for. A normal member
        // sees 9折 and the apply button.
        waitFor("the level's discount", () -> "9折".equals(text(member, R.id.tv_member_discount)));
        assertEquals("普通會員", text(member, R.id.tv_member_name));
        assertTrue(visible(member, R.id.tv_tobe_member));

        click(member, R.id.tv_tobe_member);
        BeMemberActivity apply = next(member, BeMemberActivity.class);
        applyForGold(apply);
        waitForToast("提交成功");
        // On success the application screen closes, and the server stores the picked sex and the
        // ID card number.
        assertTrue(apply.isFinishing());
        assertEquals(1, server.store.users.get(1L).sex);
        assertEquals("B7654321", server.store.users.get(1L).identityCard);

        // A newly opened member screen reflects the upgrade: gold level, 85折, and no apply button.
        MemberActivity again = open(MemberActivity.class);
        waitFor("gold", () -> "黃金會員".equals(text(again, R.id.tv_member_name)));
        assertEquals("85折", text(again, R.id.tv_member_discount));
        assertFalse(visible(again, R.id.tv_tobe_member));
    }

    @Test
    public void applyingForGoldChecksTheFields() {
        logIn();
        BeMemberActivity apply = open(BeMemberActivity.class);
        // Looked up once; the same control is tapped after each change to the fields.
        View submit = withText(apply.findViewById(R.id.ll_be_member), "提交");
        type(apply, R.id.et_email, "taiman@example.com");
        submit.performClick();
        // With a valid email but no ID card number, the ID card prompt is shown.
        assertEquals("請輸入您的身份證號碼", lastToast());
        type(apply, R.id.et_idcard_number, "B7654321");
        type(apply, R.id.et_email, "taiman@example");
        submit.performClick();
        // taiman@example is refused as an email.
        assertEquals("請正確輸入您的郵箱", lastToast());
        assertFalse(apply.isFinishing());
        // Neither refusal completes the application: the screen stays open and vipId at the server
        // is still 1.
        assertEquals("1", server.store.users.get(1L).vipId);
    }

    @Test
    public void rewardsForThisMonthThenAnother() {
        logIn();
        RecommendRewardActivity reward = open(RecommendRewardActivity.class);
        // The recommendation code is shown at once, before the records arrive.
        assertEquals("VCDW101", text(reward, R.id.tv_recommend_code));
        waitFor("records", () -> rows(reward, R.id.rcv_recommend) == 1);
        assertEquals("1 人", text(reward, R.id.tv_invite_number));
        assertEquals("推薦好友註冊（李小美）", rowText(reward, R.id.rcv_recommend, 0, R.id.tv_title));
        assertEquals("¥20.00", rowText(reward, R.id.rcv_recommend, 0, R.id.tv_balance));

        click(reward, R.id.tv_select_time);
        YearMonth before = YearMonth.now().minusMonths(1);
        pickMonth(before.getYear(), before.getMonthValue());
        // This screen's month label has no spaces around 年 and 月, unlike the courses tab's header.
        assertEquals(String.format("%d年%02d月", before.getYear(), before.getMonthValue()), text(reward, R.id.tv_select_time));
        // The previous month has no rewards, so the list empties and tv_no_date is shown.
        waitFor("that month's records", () -> rows(reward, R.id.rcv_recommend) == 0);
        assertTrue(visible(reward, R.id.tv_no_date));
    }

    @Test
    public void messagesListedAndOpeningOneMarksItRead() {
        logIn();
        MessageNotifyActivity messages = open(MessageNotifyActivity.class);
        ExpandableListView list = messages.findViewById(R.id.elv_message);
        waitFor("messages", () -> list.getExpandableListAdapter() != null);
        // Group 0 is the message stored with id 3. It starts unread at the server, and its row
        // shows the tv_message_unread mark.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals("課程時間變更通知", list.getExpandableListAdapter().getGroup(0));
        assertFalse(server.store.messages.get(3L).read);

        // getAdapter() is the flattened group-and-child adapter; with nothing expanded, position 0
        // is group 0's row.
        View group = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, group.findViewById(R.id.tv_message_unread).getVisibility());
        // Tapping the group expands it and sends the read mark. A freshly built row view then
        // hides the unread mark.
        list.performItemClick(group, 0, 0);
        assertTrue(list.isGroupExpanded(0));
        waitFor("read at the server", () -> server.store.messages.get(3L).read);
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.tv_message_unread).getVisibility());
    }

    @Test
    public void suggestionIsSentAndTheScreenCloses() {
        logIn();
        SuggestionActivity suggestion = open(SuggestionActivity.class);
        click(suggestion, R.id.btn_commit_suggestion);
        assertEquals("請輸入您的意見", lastToast());
        type(suggestion, R.id.et_suggestion, "希望增加週末課程");
        click(suggestion, R.id.btn_commit_suggestion);
        waitForToast("提交成功");
        // The text is stored as the first suggestion at the server. The screen finishes after a
        // delay, hence the second of looper time.
        assertEquals("希望增加週末課程", server.store.suggestions.get(0).text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(suggestion.isFinishing());
    }

    @Test
    public void questionSearchMoreDetailAndLike() {
        logIn();
        CustomerServiceActivity service = open(CustomerServiceActivity.class);
        // The greeting uses the logged-in user's name.
        assertEquals("Hi，陳大文", text(service, R.id.tv_name));
        waitFor("hot questions", () -> rows(service, R.id.rcv_custom_question_less_list) == 4);
        // Searching 退款 narrows the four hot questions to the single match.
        type(service, R.id.et_quest, "退款");
        click(service, R.id.iv_search);
        waitFor("search", () -> rows(service, R.id.rcv_custom_question_less_list) == 1);
        assertEquals("課程開始後可以退款嗎？", rowText(service, R.id.rcv_custom_question_less_list, 0, R.id.tv_question_title));

        click(service, R.id.tv_see_more);
        HotQuestionActivity hot = next(service, HotQuestionActivity.class);
        waitFor("all questions", () -> rows(hot, R.id.rcv_hot_question) == 6);
        // Row 4 of the full list is the question stored with id 5, whose detail and like count are
        // checked below.
        assertTrue(row(hot, R.id.rcv_hot_question, 4).performClick());
        QuestionDetailActivity detail = next(hot, QuestionDetailActivity.class);
        waitFor("answer", () -> text(detail, R.id.tv).equals("課程開始後可以退款嗎？"));
        assertEquals("課程開始前 48 小時可申請退款；開始後恕不退款。", text(detail, R.id.tv_content));

        click(detail, R.id.iv_links);
        waitForToast("+1");
        // The like raises the stored count to 4 and gives the icon a background.
        assertEquals(4, server.store.questions.get(5L).likeCount);
        assertTrue(detail.findViewById(R.id.iv_links).getBackground() != null);
        // The screen sends no second like; one sent anyway is refused and the refusal shown.
        new CustomQuestionLikeAPI(5L);
        waitForToast("您已經點讚過了");
        assertEquals(4, server.store.questions.get(5L).likeCount);
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheMessagesAskedAgain() {
        logIn();
        String expired = LSSP.getAccessToken();
        // expiresAt 0 expires the stored token before the screen asks for messages. The list still
        // loads after the refresh, with a new token stored and the no-data view hidden.
        server.store.tokens.get(expired).expiresAt = 0;
        MessageNotifyActivity messages = open(MessageNotifyActivity.class);
        ExpandableListView list = messages.findViewById(R.id.elv_message);
        waitFor("messages", () -> list.getExpandableListAdapter() != null);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertNotEquals(expired, LSSP.getAccessToken());
        assertTrue(visible(messages, R.id.elv_message));
        assertFalse(visible(messages, R.id.tv_no_date));
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheWholeApplicationSentAgain() {
        logIn();
        // The application is sent with an expired token. After the refresh every field must reach
        // the server, so age, vocation and sex are each checked, not just one.
        expireToken();
        BeMemberActivity apply = open(BeMemberActivity.class);
        applyForGold(apply);
        waitForToast("提交成功");
        assertEquals(35, server.store.users.get(1L).age);
        assertEquals("教師", server.store.users.get(1L).vocation);
        assertEquals(1, server.store.users.get(1L).sex);
    }

    @Test
    public void questionsAreAskedAgainAfterAnExpiredToken() {
        logIn();
        expireToken();
        CustomerServiceActivity service = open(CustomerServiceActivity.class);
        waitFor("hot questions", () -> rows(service, R.id.rcv_custom_question_less_list) == 4);
        // No dialog is left showing once the retried request has been answered.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The token is expired again before each later screen, so the full list and the detail
        // page each go through their own refresh and retry.
        expireToken();
        click(service, R.id.tv_see_more);
        HotQuestionActivity hot = next(service, HotQuestionActivity.class);
        waitFor("all questions", () -> rows(hot, R.id.rcv_hot_question) == 6);

        expireToken();
        assertTrue(row(hot, R.id.rcv_hot_question, 4).performClick());
        QuestionDetailActivity detail = next(hot, QuestionDetailActivity.class);
        waitFor("answer", () -> text(detail, R.id.tv).equals("課程開始後可以退款嗎？"));
    }
}
