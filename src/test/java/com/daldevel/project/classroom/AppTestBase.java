package com.daldevel.project.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.daldevel.project.classroom.activity.LoginActivity;
import com.daldevel.project.classroom.app.LsApp;
import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.db.SPHelper;

import courseserver.CourseServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the course-server stand-in, started on a free port of
 * 127.0.0.1 for each test, with the preferences set up as MainActivity does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String ZONE = "852";
    protected static final String MOBILE = "13800000001";
    protected static final String PASSWORD = "123456";

    protected CourseServer server;
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new CourseServer(0, 30 * 60 * 1000L, new PrintStream(console, true, "UTF-8"));
        server.start();
        System.setProperty("classroom.server", server.getBaseUrl());
        SPHelper.init(RuntimeEnvironment.getApplication(), "class_room");
    }

    @After
    public void stopServer() {
        // A delivery Robolectric drops at the end of a test would hold back EventBus's later
        // main-thread deliveries, in the following tests too: let the answers land first.
        waitForAnswers();
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the test
            }
        }
        server.stop();
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Runs the main looper until the condition holds: the app's answers arrive from OkHttp's
     * thread and are delivered on the main thread.
     */
    protected void waitFor(String what, Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper until no request is on its way and every answer is delivered. */
    protected void waitForAnswers() {
        waitFor("answers in flight", () -> LsApp.getOkHttpClientInstance().dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Expires the token the app holds now, as time does at the server. */
    protected void expireToken() {
        server.store.tokens.get(LSSP.getAccessToken()).expiresAt = 0;
    }

    protected void waitForToast(final String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The latest toast, once the main looper has shown what is queued. */
    protected static String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The last code the stand-in printed for this phone (its stand-in for the SMS gateway).
     */
    protected String smsCode(String zone, String mobile) {
        return lastPrinted("SMS " + zone + " " + mobile + " (\\d+)");
    }

    protected String lastPrinted(String regex) {
        final Pattern pattern = Pattern.compile(regex);
        final String[] found = new String[1];
        waitFor("console line " + regex, () -> {
            Matcher matcher = pattern.matcher(new String(console.toByteArray(), StandardCharsets.UTF_8));
            while (matcher.find()) {
                found[0] = matcher.group(1);
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        // ButterKnife's click listeners take one click per frame: let the frame pass first.
        shadowOf(Looper.getMainLooper()).idle();
        View view = screen.findViewById(id);
        assertTrue("clickable " + screen.getResources().getResourceEntryName(id), view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The screen the app starts next, passing over any permission request. */
    protected Intent started(Activity from, Class<?> screen) {
        final Intent[] found = new Intent[1];
        waitFor("start of " + screen.getSimpleName(), () -> {
            found[0] = shadowOf(from).getNextStartedActivity();
            return found[0] != null && found[0].getComponent() != null;
        });
        assertEquals(screen.getName(), found[0].getComponent().getClassName());
        return found[0];
    }

    /** The screen the app starts next, opened with the intent the app built. */
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        return open(screen, started(from, screen));
    }

    protected static void clickRow(Activity screen, int listId, int row) {
        // a frame, so a list shown just now is laid out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(((RecyclerView) screen.findViewById(listId)).getChildAt(row).performClick());
    }

    /** A view of one row, built and bound by the list's own adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static View row(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    protected static String rowText(Activity screen, int listId, int position, int id) {
        return ((TextView) row(screen, listId, position).findViewById(id)).getText().toString();
    }

    protected static int rows(Activity screen, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(listId)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    protected static boolean visible(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Picks a month in the month picker dialog last shown, as a user turns its wheels. */
    protected static void pickMonth(int year, int month) {
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker years = picker.findViewById(R.id.year_pv);
        int was = years.getValue();
        years.setValue(year);
        shadowOf(years).getOnValueChangeListener().onValueChange(years, was, year);
        ((NumberPicker) picker.findViewById(R.id.month_pv)).setValue(month);
        assertTrue(picker.findViewById(R.id.tv_select).performClick());
    }

    /**
     * Logs in through the login screen, as a user would.
     */
    protected void logIn(String mobile, String password) {
        final LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_password, password);
        click(login, R.id.tv_login);
        waitFor("logged in", () -> LSSP.getAccessToken() != null && !LSSP.getAccessToken().isEmpty());
    }

    protected void logIn() {
        logIn(MOBILE, PASSWORD);
    }
}
