/*
 * Walks course detail, the shopping cart, buyer details, order confirmation and the wallet,
 * Alipay, WeChat and PayPal payments through the app's screens, checking shown texts and the
 * server's in-memory store. Helpers open each next screen with the intent the previous screen
 * started, and they wait on the main looper for answers before reading views. The payment SDKs are
 * driven from outside: WeChat is registered in the package manager and its callback intent is
 * built here, PayPal's result is delivered through the shadow activity, and the Alipay SDK's log
 * is captured. Several tests expire the token at the server to check that the app refreshes it and
 * repeats a request only once.
 */
package com.daldevel.project.classroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daldevel.project.classroom.AppTestBase;
import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.api.RefreshTokenAPI;
import com.daldevel.project.classroom.api.WithdrawDepositAPI;
import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.event.WechatPayEvent;
import com.daldevel.project.classroom.wxapi.WXPayEntryActivity;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import courseserver.Model;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/**
 * Course detail, cart, orders and payment against the stand-in.
 */
public class CourseScreensTest extends AppTestBase {
    /**
     * For this account the confirm screen offers an external payment instead of the wallet, and
     * course 2 costs 332.00.
     */
    private static final String USER2 = "13800000002";
    /**
     * The class name WeChat's package declares as its pay entry. installWeChat puts it in the
     * metadata, and weChatPayRequest looks for it among started intents.
     */
    private static final String WECHAT_PAY_ENTRY = "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI";
    /**
     * Set by on, possibly on a thread other than the test's, and read in waitFor's loop; volatile
     * keeps the write visible there.
     */
    private volatile WechatPayEvent prepay;

    /**
     * Lets the answers still on their way land before the server stops. An EventBus delivery left
     * on the main looper when Robolectric clears it at the end of a test is lost, and EventBus
     * then holds back every later delivery to the main thread, in the tests after this one too.
     */
    @Subscribe
    public void on(WechatPayEvent event) {
        // Keeps the prepay the app received, so the fields sent to WeChat can be compared against
        // it.
        prepay = event;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Looks up a server user by id; the tests read the balance of id 1 after logIn().
     */
    private Model.User user(long id) {
        return server.store.users.get(id);
    }

    /** The detail of a course row, opened as MainFragment's row opens it. */
    private CourseDetailActivity detail(String courseId) {
        CourseDetailActivity detail = open(CourseDetailActivity.class,
                new Intent(app(), CourseDetailActivity.class).putExtra("id", courseId));
        // The cost text stays empty until the course answer has been shown, so it marks that the
        // detail is loaded.
        waitFor("course " + courseId, () -> !text(detail, R.id.tv_course_cost).isEmpty());
        return detail;
    }

    private void addToCart(String courseId) {
        CourseDetailActivity detail = detail(courseId);
        click(detail, R.id.tv_add_shopping);
        // Waits until the button reports the item added, so the server's cart holds it before the
        // next step.
        waitFor("added", () -> "已加入購物車".equals(text(detail, R.id.tv_add_shopping)));
    }

    /** Detail → buy → the confirm screen, opened with the intent the detail starts. */
    private ComfireOrderActivity confirm(String courseId) {
        CourseDetailActivity detail = detail(courseId);
        click(detail, R.id.tv_purchase_course);
        // started waits for the intent the buy button produced and checks its target. The confirm
        // screen is then opened with that intent's extras.
        return open(ComfireOrderActivity.class, started(detail, ComfireOrderActivity.class));
    }

    /** The cart, opened as Mine → 購物車 opens it, once its rows are laid out. */
    private ShoppingCartActivity cart(int rows) {
        ShoppingCartActivity cart = open(ShoppingCartActivity.class);
        RecyclerView list = cart.findViewById(R.id.rcv_shopping_car);
        // Counts laid-out child views, not adapter items, so rows can be clicked by index once
        // this returns.
        waitFor(rows + " cart rows", () -> list.getChildCount() == rows);
        return cart;
    }

    private static String total(ShoppingCartActivity cart) {
        // The bottom bar has its own tv_course_price. Looking it up inside rl_bottom avoids the
        // row views that share the same id.
        return ((TextView) cart.findViewById(R.id.rl_bottom).findViewById(R.id.tv_course_price)).getText().toString();
    }

    /** A text of the popup last shown, or null when it has no such view. */
    private static String popupText(int id) {
        TextView view = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private long count(String channel) {
        // Counts payments of one channel across all users and orders.
        return server.store.payments.values().stream().filter(p -> channel.equals(p.channel)).count();
    }

    /**
     * Collects texts depth-first in child order. Any TextView subclass counts as a leaf and is not
     * searched further.
     */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** WeChat as the SDK finds it installed: its package, certificate and pay entry. */
    private static void installWeChat() throws ClassNotFoundException {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // WeChat's certificate, as the SDK holds it to check the app it talks to
        String certificate = ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE");
        weChat.signatures = new Signature[] {new Signature(certificate)};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        // The pay entry is given as metadata, so the intent started for a payment names
        // WECHAT_PAY_ENTRY, which weChatPayRequest matches.
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", WECHAT_PAY_ENTRY);
        // Installing the package in the shadow package manager lets the SDK find WeChat as
        // present.
        shadowOf(app().getPackageManager()).installPackage(weChat);
    }

    /** WeChat's pay-entry intent that the SDK started, or null. */
    private static Intent weChatPayRequest() {
        // Drains the started-activity queue. Every intent before the match is consumed, and all of
        // them are consumed when none matches, so later checks no longer see them.
        for (Intent intent = shadowOf(app()).getNextStartedActivity(); intent != null; intent = shadowOf(app()).getNextStartedActivity()) {
            if (intent.getComponent() != null && WECHAT_PAY_ENTRY.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** WeChat starting the app's pay callback with its success answer, as WeChat does. */
    private void weChatAnswersPaid() {
        PayResp resp = new PayResp();
        // ERR_OK is the success code, but the app still asks the server whether the payment is
        // paid before treating it as done.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        String content = "weixin://pay";
        int sdkVersion = 638058496;
        Intent intent = new Intent(app(), WXPayEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                // the SDK's own checksum, which WeChat computes the same way
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        // Opening the callback activity with this intent plays the part of WeChat returning to the
        // app.
        open(WXPayEntryActivity.class, intent);
    }

    @Test
    public void courseDetailShowsTheCourseAddsItToTheCartAndBuysIt() {
        logIn();
        CourseDetailActivity detail = detail("2");
        assertTrue(texts(detail.findViewById(R.id.banner)).contains("少兒英語會話班"));
        // The expected start is two days from today at 10:00, built from the test's own clock.
        assertTrue(text(detail, R.id.tv_course_time).startsWith(LocalDate.now().plusDays(2) + " 10:00"));
        assertEquals("香港灣仔軒尼詩道 128 號 5 樓 A 室", text(detail, R.id.tv_course_address));
        assertEquals("380.00 元", text(detail, R.id.tv_course_cost));
        assertEquals("5 人", text(detail, R.id.tv_course_enrolment));
        assertEquals("12 人", text(detail, R.id.tv_limited_number));
        assertTrue(text(detail, R.id.xrichtext).contains("外籍導師小班教學"));
        assertEquals("加入購物車", text(detail, R.id.tv_add_shopping));

        click(detail, R.id.tv_add_shopping);
        waitFor("added", () -> "已加入購物車".equals(text(detail, R.id.tv_add_shopping)));
        // Once the course is added, the button is disabled so it cannot be added twice.
        assertFalse(detail.findViewById(R.id.tv_add_shopping).isEnabled());
        assertTrue(server.store.cart.values().stream().anyMatch(row -> row.userId == 1 && row.courseId == 2));

        click(detail, R.id.tv_purchase_course);
        ComfireOrderActivity confirm = open(ComfireOrderActivity.class, started(detail, ComfireOrderActivity.class));
        assertEquals("少兒英語會話班", text(confirm, R.id.tv_course_name));
        assertEquals("課程費用：380.00 元", text(confirm, R.id.tv_course_cost));
        assertEquals("享受折扣：9折", text(confirm, R.id.tv_course_discount));
        // 9折 means 90 percent, so 380.00 × 0.9 = 342.00. The wallet balance of 1000.00 covers it,
        // leaving nothing to pay by other means.
        assertEquals("實際費用：342.00 元", text(confirm, R.id.tv_course_actual_cost));
        assertEquals("需支付：0.00 元", text(confirm, R.id.tv_need_pay));
        assertEquals("錢包餘額：1000.00 元", text(confirm, R.id.tv_wallet_balance));
        assertEquals("使用錢包餘額支付 ¥ 342.00 元", text(confirm, R.id.btn_pay));
    }

    @Test
    public void courseDetailStartsFromTheCartStateAndReportsRefusals() {
        logIn();
        addToCart("3");
        // A fresh detail screen for a course already in the cart starts in the added state.
        assertEquals("已加入購物車", text(detail("3"), R.id.tv_add_shopping));
        CourseDetailActivity ended = detail("5");
        click(ended, R.id.tv_add_shopping);
        waitForToast("課程已結束，不能加入購物車");
        click(ended, R.id.tv_purchase_course);
        waitForToast("課程已結束，不能購買：鋼琴初級課程");
        // The ended course is refused with toasts only, and no confirm screen is started.
        assertNull(shadowOf(ended).getNextStartedActivity());
    }

    @Test
    public void cartSelectsTotalsShowsTheOfferAndSettles() {
        logIn();
        addToCart("2");
        addToCart("3");
        ShoppingCartActivity cart = cart(2);
        assertEquals("少兒英語會話班", ((TextView) ((RecyclerView) cart.findViewById(R.id.rcv_shopping_car)).getChildAt(0).findViewById(R.id.tv_course_name)).getText());
        click(cart, R.id.tv_settlement);
        // Settling with nothing selected is refused.
        assertEquals("請選擇下單課程", lastToast());

        clickRow(cart, R.id.rcv_shopping_car, 0);
        // Totals are after the 9折 discount: course 2 alone gives 380 × 0.9 = 342.0, both give 342
        // + 405 = 747.0, and course 3 alone gives 450 × 0.9 = 405.0.
        assertEquals("342.0", total(cart));
        clickRow(cart, R.id.rcv_shopping_car, 1);
        assertEquals("747.0", total(cart));
        // Selecting every row by hand also ticks the select-all box.
        assertTrue(((CheckBox) cart.findViewById(R.id.cb_select_all)).isChecked());
        clickRow(cart, R.id.rcv_shopping_car, 0);
        assertEquals("405.0", total(cart));

        click(cart, R.id.tv_offer_details);
        assertEquals("HKD 450.0", popupText(R.id.tv_course_price));
        assertEquals("9折", popupText(R.id.tv_discount));
        // The offer popup shows course 3 alone: price 450.0, a discount of 10 percent of it
        // (45.0), and 405.0 to pay.
        assertEquals("HKD 45.0", popupText(R.id.tv_Offer));
        assertEquals("405.0", popupText(R.id.tv_all_price));
        shadowOf(app()).getLatestPopupWindow().dismiss();
        RecyclerView rows = cart.findViewById(R.id.rcv_shopping_car);
        // The detail link inside row 1 opens a course popup, which is filled once its answer
        // arrives.
        assertTrue(rows.getChildAt(1).findViewById(R.id.tv_course_detail).performClick());
        waitFor("the course popup", () -> "450.00 元".equals(popupText(R.id.tv_course_cost)));
        assertEquals("九龍旺角彌敦道 688 號 12 樓", popupText(R.id.tv_course_address));
        assertEquals("3 人", popupText(R.id.tv_course_enrolment));
        shadowOf(app()).getLatestPopupWindow().dismiss();

        // Ticking the box selects all rows. The tv_select_all label then toggles between none and
        // all, giving 0 and then 747.0.
        click(cart, R.id.cb_select_all);
        assertEquals("747.0", total(cart));
        click(cart, R.id.tv_select_all);
        assertEquals("0", total(cart));
        click(cart, R.id.tv_select_all);
        assertEquals("747.0", total(cart));

        click(cart, R.id.tv_settlement);
        Intent settle = started(cart, FillinAddressActivity.class);
        assertEquals("2,3", settle.getStringExtra("courseIds"));
        // finalCost is in cents, so 747.0 becomes 74700.
        assertEquals(74700L, settle.getLongExtra("finalCost", 0));
    }

    @Test
    public void deselectingTheLastCourseLeavesNothingToPayWhereRoundingLeftARemainder() {
        // 33333 cents is 333.33, and at 9折 that is 299.997, shown as 300.0. Deselecting must then
        // show 0.0 in both the bottom bar and the offer popup, with no leftover fraction.
        server.store.courses.get(2L).cost = 33333;
        logIn();
        addToCart("2");
        ShoppingCartActivity cart = cart(1);
        clickRow(cart, R.id.rcv_shopping_car, 0);
        assertEquals("300.0", total(cart));
        clickRow(cart, R.id.rcv_shopping_car, 0);
        assertEquals("0.0", total(cart));
        click(cart, R.id.tv_offer_details);
        assertEquals("HKD 0.0", popupText(R.id.tv_course_price));
        assertEquals("0.0", popupText(R.id.tv_all_price));
    }

    @Test
    public void buyerDetailsMakeTheOrderWhichTheWalletPays() {
        logIn();
        addToCart("2");
        ShoppingCartActivity cart = cart(1);
        click(cart, R.id.tv_select_all);
        click(cart, R.id.tv_settlement);
        FillinAddressActivity buyer = open(FillinAddressActivity.class, started(cart, FillinAddressActivity.class));
        // Empty fields are refused in order: the name first, then the phone.
        click(buyer, R.id.tv_next);
        assertEquals("報名者姓名不能為空", lastToast());
        type(buyer, R.id.et_name, "陳小明");
        click(buyer, R.id.tv_next);
        assertEquals("報名者手機號不能為空", lastToast());
        type(buyer, R.id.et_phone, "98765432");
        click(buyer, R.id.tv_next);

        OrderInformaintionActivity order = open(OrderInformaintionActivity.class, started(buyer, OrderInformaintionActivity.class));
        // The order screen fills in after the order answer arrives, so an empty name means it has
        // not arrived yet.
        waitFor("order", () -> !text(order, R.id.tv_user_name_info).isEmpty());
        assertEquals("陳小明", text(order, R.id.tv_user_name_info));
        assertEquals("98765432", text(order, R.id.tv_user_mobile_info));
        assertEquals("342.0", text(order, R.id.tv_course_actual_cost_info));
        assertEquals("使用錢包餘額支付 ¥ 342.00 元", text(order, R.id.btn_pay));
        RecyclerView courses = order.findViewById(R.id.order_course_list);
        // Waits for the course list to lay out its single row before reading its texts.
        waitFor("order courses", () -> courses.getChildCount() == 1);
        assertTrue(texts(courses).contains("少兒英語會話班"));

        click(order, R.id.btn_pay);
        waitForToast("支付成功");
        // Balances are in cents: 1000.00 minus 342.00 leaves 65800.
        assertEquals(100000 - 34200, user(1).money);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(order.isFinishing());
    }

    @Test
    public void walletPaysASingleCourseAndAShortBalanceIsRefused() {
        logIn();
        ComfireOrderActivity confirm = confirm("2");
        click(confirm, R.id.btn_pay);
        waitForToast("支付成功");
        assertEquals(100000 - 34200, user(1).money);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(confirm.isFinishing());

        // Course 4 costs 468.00 after the discount, which is within the 658.00 left.
        ComfireOrderActivity second = confirm("4");
        assertEquals("使用錢包餘額支付 ¥ 468.00 元", text(second, R.id.btn_pay));
        // meanwhile the balance is withdrawn, below the order's cost
        new WithdrawDepositAPI("60000");
        // The withdrawal leaves 100000 − 34200 − 60000 = 5800 cents, or 58.00. That is below
        // 468.00, so paying is refused and the screen stays open.
        waitFor("withdrawal", () -> user(1).money == 100000 - 34200 - 60000);
        click(second, R.id.btn_pay);
        waitForToast("錢包餘額不足，請選擇其他支付方式");
        assertFalse(second.isFinishing());
    }

    @Test
    public void alipayGetsTheServersOrderStringAndItsAnswerIsReported() {
        final List<String> sdkLog = new ArrayList<>();
        // The SDK may log from its own thread, so the list is only touched while holding its lock.
        com.alipay.sdk.interior.Log.setupLogCallback(line -> {
            synchronized (sdkLog) {
                sdkLog.add(line);
            }
        });
        logIn(USER2, PASSWORD);
        ComfireOrderActivity confirm = confirm("2");
        assertEquals("應付 ¥ 332.00 元\t\t 去支付", text(confirm, R.id.btn_pay));
        click(confirm, R.id.rl_ali_pay);
        // Tapping the Alipay row ticks its check box, which confirms the choice.
        assertTrue(((CheckBox) confirm.findViewById(R.id.cb_ali_pal)).isChecked());
        // The SDK refuses payV2 within 3 s of the device's start (as a double request), and
        // Robolectric's clock starts at 0.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        click(confirm, R.id.btn_pay);
        String failed = confirm.getString(R.string.pay_failed);
        // The SDK's answer surfaces as an alert whose message begins with the pay_failed string.
        waitFor("the SDK's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith(failed));
        com.alipay.sdk.interior.Log.setupLogCallback(null);
        // The payment id the app saved selects the server's payment record, which must be for
        // Alipay at 332.00.
        String payId = LSSP.getPayId();
        Model.Payment payment = server.store.payments.get(payId);
        assertEquals("alipay", payment.channel);
        assertEquals(33200, payment.amount);
        synchronized (sdkLog) {
            // The order string the SDK logged carries the server's payment id as out_trade_no in
            // URL-encoded form, showing the order string came from the server.
            assertTrue(sdkLog.stream().anyMatch(line -> line.contains("pay prepared: app_id=") && line.contains("%22out_trade_no%22%3A%22" + payId + "%22")));
        }
        // No Alipay app and no route to Alipay's gateway: the SDK answers 4000 with an empty result.
        assertEquals(failed, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void weChatGetsTheServersPrepayAndItsCallbackChecksThePayment() throws Exception {
        EventBus.getDefault().register(this);
        try {
            installWeChat();
            logIn(USER2, PASSWORD);
            ComfireOrderActivity confirm = confirm("2");
            click(confirm, R.id.btn_pay);
            final Intent[] request = new Intent[1];
            // Both the prepay event and WeChat's pay intent are needed. The assignment inside the
            // condition keeps the intent that was found.
            waitFor("WeChat's pay screen", () -> prepay != null && (request[0] = weChatPayRequest()) != null);
            PayReq sent = new PayReq();
            // Reads back the PayReq the SDK put into WeChat's intent, so each field can be
            // compared with the server's prepay.
            sent.fromBundle(request[0].getExtras());
            assertEquals("wx0a1b2c3d4e5f6a7b", sent.appId);
            assertEquals("1900000109", sent.partnerId);
            assertEquals(prepay.getPrepayid(), sent.prepayId);
            assertEquals("Sign=WXPay", sent.packageValue);
            assertEquals(prepay.getNoncestr(), sent.nonceStr);
            assertEquals(prepay.getTimestamp(), sent.timeStamp);
            assertEquals(prepay.getSign(), sent.sign);
            Model.Payment payment = server.store.payments.get(LSSP.getPayId());
            assertEquals("wxpay", payment.channel);
            assertEquals(33200, payment.amount);

            weChatAnswersPaid();
            // The first callback arrives while the server still has the payment unpaid, so the app
            // reports it unpaid and keeps the screen open.
            waitForToast("訂單尚未支付");
            assertFalse(confirm.isFinishing());
            // Marking the payment paid at the server lets the second, identical callback pass the
            // app's check.
            payment.paid = true;
            weChatAnswersPaid();
            waitFor("the order screen closes", () -> {
                // The close is delayed, so each round also advances the looper clock by 100 ms.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return confirm.isFinishing();
            });
            // The order behind the payment is now paid at the server.
            assertTrue(server.store.orders.get(payment.orderId).paid);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void payResultLeadsToMyOrdersByMonthAndToTheOrderDetail() {
        logIn();
        // Course 3 is bought with the wallet, giving an order in the current month.
        click(confirm("3"), R.id.btn_pay);
        waitForToast("支付成功");
        PayResultActivity result = open(PayResultActivity.class);
        click(result, R.id.tv_look_order);
        MyOrderActivity orders = open(MyOrderActivity.class, started(result, MyOrderActivity.class));
        RecyclerView list = orders.findViewById(R.id.rcv_purchase);
        waitFor("this month's orders", () -> texts(list).contains("水彩畫基礎"));

        // Going 45 days back always lands in a month before the current one, since no month is
        // longer than 31 days.
        LocalDate earlier = LocalDate.now().minusDays(45);
        click(orders, R.id.tv_select_time);
        pickMonth(earlier.getYear(), earlier.getMonthValue());
        // The picker label uses a two-digit month, so month 3 shows as 03 after the year and 年.
        assertEquals(String.format("%d年%02d月", earlier.getYear(), earlier.getMonthValue()), text(orders, R.id.tv_select_time));
        // The earlier month's list must show its own order and not this month's purchase.
        waitFor("that month's orders", () -> texts(list).contains("中文書法班") && !texts(list).contains("水彩畫基礎"));

        clickRow(orders, R.id.rcv_purchase, 0);
        // Row 0 opens the order detail with the intent the list started.
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        assertEquals("訂單詳情", text(detail, R.id.tv_title));
    }

    @Test
    public void anExpiredTokenIsRefreshedAndThePaymentAskedForAgain() {
        logIn(USER2, PASSWORD);
        ComfireOrderActivity confirm = confirm("2");
        String expired = LSSP.getAccessToken();
        server.store.tokens.get(expired).expiresAt = 0;
        click(confirm, R.id.btn_pay);
        // The payment record appears only after the app has refreshed the token and asked again.
        waitFor("the WeChat payment", () -> server.store.payments.values().stream().anyMatch(p -> "wxpay".equals(p.channel)));
        assertFalse(expired.equals(LSSP.getAccessToken()));
        // Two tokens at the server: the one from log-in and exactly one more issued by the
        // refresh.
        assertEquals(2, server.store.tokens.size());
    }

    @Test
    public void payPalIsStartedWithTheAmountAndItsCancelIsReported() throws Exception {
        logIn(USER2, PASSWORD);
        ComfireOrderActivity confirm = confirm("2");
        click(confirm, R.id.rl_hk_pay);
        assertEquals("應付HK＄ 332.00    去支付", text(confirm, R.id.btn_pay));
        click(confirm, R.id.btn_pay);
        // PayPal is started for a result. The test reads the payment from that intent and then
        // delivers a cancel.
        ShadowActivity.IntentForResult payPal = shadowOf(confirm).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), payPal.intent.getComponent().getClassName());
        PayPalPayment payment = payPal.intent.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        // toJSONObject exposes the payment's amount as a string with two decimals.
        assertEquals("342.00", payment.toJSONObject().getString("amount"));
        shadowOf(confirm).receiveResult(payPal.intent, Activity.RESULT_CANCELED, null);
        assertEquals("支付已取消", lastToast());
    }

    @Test
    public void anExpiredTokenIsRefreshedForTheCartOrderItsDetailAndOneWeChatPayment() {
        logIn(USER2, PASSWORD);
        addToCart("2");
        ShoppingCartActivity cart = cart(1);
        click(cart, R.id.tv_select_all);
        click(cart, R.id.tv_settlement);
        FillinAddressActivity buyer = open(FillinAddressActivity.class, started(cart, FillinAddressActivity.class));
        type(buyer, R.id.et_name, "李小美");
        type(buyer, R.id.et_phone, "98765432");
        // The token is expired before each of three steps (creating the order, loading its detail,
        // and paying), so each step must refresh and retry once.
        expireToken();
        click(buyer, R.id.tv_next);
        Intent order = started(buyer, OrderInformaintionActivity.class);

        expireToken();
        OrderInformaintionActivity info = open(OrderInformaintionActivity.class, order);
        waitFor("order", () -> "李小美".equals(text(info, R.id.tv_user_name_info)));
        // Lets every request and refresh finish before counting orders.
        waitForAnswers();
        // The buyer screen below heard the order detail's 999 too, and sent no second order.
        assertEquals(1, server.store.orders.values().stream().filter(o -> o.userId == 2 && "李小美".equals(o.userName)).count());

        expireToken();
        click(info, R.id.btn_pay);
        // Waits for exactly one WeChat payment.
        waitFor("the WeChat payment", () -> count("wxpay") == 1);
        // a refresh another screen asks for later repeats nothing here
        new RefreshTokenAPI(LSSP.getUserId(), LSSP.getAccessToken());
        // The directly sent refresh must not make any screen repeat its payment request, which is
        // checked once all answers are in.
        waitForAnswers();
        assertEquals(1, count("wxpay"));
    }
}
