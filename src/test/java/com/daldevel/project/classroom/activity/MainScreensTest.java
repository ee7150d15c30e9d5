/*
 * Drives MainActivity under Robolectric from a launcher-style start through its bottom tabs. It
 * checks which tab fragment is on screen, the month-filtered course list, the article list, the
 * logged-out and logged-in states of the mine tab, and logging out. Each test gets its activity
 * from main(), which grants the start-time permissions before open() creates it. shown() then
 * picks out the visible tab. Server state is read and changed through server.store, so tests such
 * as the expired-token logout set a token's fields before acting and then check what the server
 * recorded.
 */
package com.daldevel.project.classroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldevel.project.classroom.AppTestBase;
import com.daldevel.project.classroom.MainActivity;
import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.fragment.InformationFragment;
import com.daldevel.project.classroom.fragment.MainFragment;
import com.daldevel.project.classroom.fragment.MineFragment;
import com.daldevel.project.classroom.fragment.MyBaseFragment;
import com.daldevel.project.classroom.fragment.MyTestFragment;

import java.time.LocalDate;
import java.time.YearMonth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app from its start, MainActivity and its tabs.
 */
public class MainScreensTest extends AppTestBase {

    /** MainActivity as the launcher starts it, with the permissions it asks for at start granted. */
    private MainActivity main() {
        // Granted before open() creates the activity, so its start-up finds both permissions
        // already held.
        grantStartPermissions();
        return open(MainActivity.class);
    }

    private static void grantStartPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static Fragment shown(MainActivity main) {
        // The manager may hold several tab fragments at once, and the one on screen is taken to be
        // the MyBaseFragment whose isHidden() is false. The first such fragment in the manager's
        // list is returned, so a second unhidden one would go unseen; that is why the recreate
        // test counts them itself. Returns null when none qualifies.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyBaseFragment && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    private static int color(int id) {
        // Resolves a color resource id to its int value so it can be compared directly with
        // TextView.getCurrentTextColor().
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    @Test
    public void startsOnTheCoursesTabAndSwitchesTabs() {
        MainActivity main = main();
        // The courses tab, MainFragment, is the one shown before any tab is tapped.
        assertTrue(shown(main) instanceof MainFragment);
        click(main, R.id.rb_information);
        assertTrue(shown(main) instanceof InformationFragment);
        // The tapped tab's label takes the selected color, and the courses label goes back to the
        // normal one.
        assertEquals(color(R.color.text_select_color), ((TextView) main.findViewById(R.id.rb_information)).getCurrentTextColor());
        assertEquals(color(R.color.text_nor_color), ((TextView) main.findViewById(R.id.rb_main)).getCurrentTextColor());
        click(main, R.id.rb_mine);
        assertTrue(shown(main) instanceof MineFragment);

        // On a device the text toast of an app targeting SDK 28 has a view; Robolectric's has none.
        ReflectionHelpers.<Toast>getField(main, "toast").setView(new TextView(main));
        // onKeyDown returning true means the back press was consumed. This first press only shows
        // the exit_app toast and leaves the activity running, as isFinishing() confirms.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(main.getString(R.string.exit_app), lastToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void coursesForAMonthAndTheDetailOnlyWhenLoggedIn() {
        MainActivity main = main();
        // The list loads from the server asynchronously, so rows are waited for before anything on
        // the screen is checked.
        waitFor("this month's courses", () -> rows(main, R.id.rcv_mainfragment) > 0);
        YearMonth now = YearMonth.now();
        // The header shows the current month as year, 年, zero-padded month, 月; %02d turns month 3
        // into 03.
        assertEquals(String.format("%d 年 %02d 月", now.getYear(), now.getMonthValue()), text(main, R.id.tv_date));
        clickRow(main, R.id.rcv_mainfragment, 0);
        // While logged out, a row tap only shows the log-in prompt and starts no activity.
        assertEquals("請先登錄", lastToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        click(main, R.id.rl_select_time);
        // A month with no courses hides the list and shows the tv_no_date view instead.
        pickMonth(2017, 1);
        waitFor("the no-data view", () -> visible(main, R.id.tv_no_date));
        assertFalse(visible(main, R.id.rcv_mainfragment));

        // Forty days is longer than any month, so this always lands in an earlier month: one month
        // back, or two when today is early in the month (from the 1st it lands around the 20th two
        // months back). 中文書法班 is expected as the first row of that month.
        YearMonth calligraphy = YearMonth.from(LocalDate.now().minusDays(40));
        click(main, R.id.rl_select_time);
        pickMonth(calligraphy.getYear(), calligraphy.getMonthValue());
        waitFor("that month's courses", () -> visible(main, R.id.rcv_mainfragment) && rows(main, R.id.rcv_mainfragment) > 0
                && "中文書法班".equals(rowText(main, R.id.rcv_mainfragment, 0, R.id.tv_partent_title)));

        // The adapter is captured so that a new adapter instance shows that logging in made the
        // fragment load the list again.
        RecyclerView.Adapter<?> before = ((RecyclerView) main.findViewById(R.id.rcv_mainfragment)).getAdapter();
        logIn();
        waitFor("the list asked again", () -> ((RecyclerView) main.findViewById(R.id.rcv_mainfragment)).getAdapter() != before);
        clickRow(main, R.id.rcv_mainfragment, 0);
        // Once logged in, the same row opens CourseDetailActivity with the course id passed as the
        // id extra.
        assertEquals("7", started(main, CourseDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void informationRowOpensTheArticle() {
        MainActivity main = main();
        click(main, R.id.rb_information);
        // The article list must hold exactly three rows before one is opened.
        waitFor("articles", () -> rows(main, R.id.rcy_information) == 3);
        String title = rowText(main, R.id.rcy_information, 0, R.id.tv_adapter_content);
        clickRow(main, R.id.rcy_information, 0);
        WebViewActivity article = next(main, WebViewActivity.class);
        // The article screen repeats the tapped row's text as its title and loads a page under
        // /information/ named by a number.
        assertEquals(title, text(article, R.id.tv_title));
        String url = shadowOf((WebView) article.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.matches(server.getBaseUrl() + "/information/\\d+\\.html"));
    }

    @Test
    public void mineTabBeforeAndAfterLogInThenLogOut() {
        MainActivity main = main();
        click(main, R.id.rb_mine);
        // Before logging in, the mine tab shows the ll_no_login header. Its first list and its
        // settings icon are blocked: a row tap gives a toast, and the icon starts nothing.
        assertTrue(visible(main, R.id.ll_no_login));
        clickRow(main, R.id.rcv_user_mine, 0);
        assertEquals("請先登錄", lastToast());
        click(main, R.id.iv_setting);
        assertNull(shadowOf(main).getNextStartedActivity());

        logIn();
        waitFor("the logged-in header", () -> visible(main, R.id.ll_logined));
        assertEquals("陳大文", text(main, R.id.tv_user_name));
        assertEquals("v 普通會員", text(main, R.id.tv_huiyuan));
        // Each list's rows open screens in this order, so the arrays are indexed by row position
        // and started() checks each tap against the class at that index.
        Class<?>[] first = {ShoppingCartActivity.class, MyWalletActivity.class, ClassScheduleActivity.class, MessageNotifyActivity.class};
        for (int row = 0; row < first.length; row++) {
            clickRow(main, R.id.rcv_user_mine, row);
            started(main, first[row]);
        }
        Class<?>[] second = {MemberActivity.class, MyOrderActivity.class, RecommendRewardActivity.class,
                CustomerServiceActivity.class, SuggestionActivity.class};
        for (int row = 0; row < second.length; row++) {
            clickRow(main, R.id.rcv_user_information, row);
            started(main, second[row]);
        }
        click(main, R.id.iv_setting);
        started(main, UpdateInformationActivity.class);
        click(main, R.id.cv_user_head);
        started(main, UserInformationActivity.class);

        // Read before logging out because logOut() asserts the local token is cleared; the server
        // side is then checked through the saved value.
        String token = LSSP.getAccessToken();
        logOut(main);
        assertTrue(server.store.tokens.get(token).revoked);
    }

    private void logOut(MainActivity main) {
        // The exit control opens a confirmation popup rather than logging out at once. Its
        // tv_confirm is reached through the latest popup window recorded by the shadow
        // application.
        click(main, R.id.ll_exit_login);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(popup.findViewById(R.id.tv_confirm).performClick());
        waitFor("the logged-out header", () -> visible(main, R.id.ll_no_login));
        assertFalse(visible(main, R.id.ll_logined));
        assertEquals("", LSSP.getAccessToken());
    }

    @Test
    public void logOutWithAnExpiredTokenRefreshesItFirst() {
        MainActivity main = main();
        click(main, R.id.rb_mine);
        logIn();
        String expired = LSSP.getAccessToken();
        // An expiresAt of 0 makes the stored token already expired, so the log-out has to go
        // through a refresh first.
        server.store.tokens.get(expired).expiresAt = 0;
        logOut(main);
        // Two tokens means exactly one refresh happened. Every token other than the expired one
        // must be revoked, so the log-out revoked the refreshed token.
        assertEquals(2, server.store.tokens.size());
        server.store.tokens.forEach((token, issued) -> assertTrue(token.equals(expired) || issued.revoked));
    }

    @Test
    public void testFragmentShowsTheMonthAndAPickedOne() {
        MainActivity main = main();
        MyTestFragment fragment = new MyTestFragment();
        // commitNow adds the fragment synchronously, so its view exists on the next line.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_main, fragment).commitNow();
        TextView date = fragment.getView().findViewById(R.id.tv_date);
        YearMonth now = YearMonth.now();
        assertEquals(String.format("%d 年 %02d 月", now.getYear(), now.getMonthValue()), date.getText().toString());
        // Pending main-looper work is run before the tap; picking a month then rewrites the header
        // in the same format.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(fragment.getView().findViewById(R.id.rl_select_time).performClick());
        pickMonth(2018, 3);
        assertEquals("2018 年 03 月", date.getText().toString());

        ExpandableListView list = fragment.getView().findViewById(R.id.epv_mainfragment);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The fragment's list starts visible with its first group expanded, so the first child of
        // group 0 can be rendered straight from the adapter.
        assertTrue(list.isGroupExpanded(0));
        View child = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals("恭喜您購買了天地一號課程成功嗎，請留意課程上課時間", ((TextView) child.findViewById(R.id.tv_child_title)).getText().toString());
    }

    @Test
    public void aRecreatedMainShowsOneTabOverTheFragmentsItRestored() {
        grantStartPermissions();
        // Built with a controller instead of open() so the same activity can be recreated; the
        // finally block tears it down.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            click(controller.get(), R.id.rb_mine);
            // Recreating makes the fragment manager restore the tab fragments it held. Of all
            // MyBaseFragments, exactly one may be unhidden, and it must be the mine tab picked
            // before.
            controller.recreate();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            long shownTabs = controller.get().getSupportFragmentManager().getFragments().stream()
                    .filter(fragment -> fragment instanceof MyBaseFragment && !fragment.isHidden()).count();
            assertEquals(1, shownTabs);
            assertTrue(shown(controller.get()) instanceof MineFragment);
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
