/*
 * Drives the login, registration, password recovery, profile and account cancellation screens
 * through their views, then checks what the app stored in its preferences and what the server's
 * in-memory store now holds. SMS codes are read from the server's console output through smsCode,
 * and avatars are fed in as a gallery result. One test listens on EventBus for the log-in event.
 * Tests that start logged in call logIn first, so the token exists before a screen that needs it
 * is opened.
 */
package com.daldevel.project.classroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daldevel.project.classroom.AppTestBase;
import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.app.LsApp;
import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.event.LoginUpdateDataEvent;

import courseserver.Model;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The account screens against the stand-in.
 */
public class AccountScreensTest extends AppTestBase {
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 1, 2, 3};
    /**
     * Counted by on, which EventBus calls only while passwordLogInStoresTheUserAndCloses has this
     * instance registered.
     */
    private int loginUpdates;

    @Subscribe
    public void on(LoginUpdateDataEvent event) {
        loginUpdates++;
    }

    /**
     * A linear scan of the server's users by phone number that gives null when none matches, which
     * is how a cancelled account is detected.
     */
    private Model.User user(String mobile) {
        for (Model.User user : server.store.users.values()) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    /** Picks a picture in the avatar popup's album entry and gives the gallery's answer. */
    private void pickAlbumPicture(Activity screen, int headerId) {
        // The order matters: the popup must be shown before its album entry is clicked, and the
        // content stream must be registered before the result is delivered, because the app reads
        // the picture from that URI when the result arrives.
        click(screen, headerId);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.getContentView().findViewById(R.id.tv_album).performClick());
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(screen.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(PNG));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
    }

    @Test
    public void passwordLogInStoresTheUserAndCloses() {
        // Registration is undone in finally, so a failing assertion does not leave this instance
        // subscribed for later tests.
        EventBus.getDefault().register(this);
        try {
            LoginActivity login = open(LoginActivity.class);
            type(login, R.id.et_phone, MOBILE);
            type(login, R.id.et_password, PASSWORD);
            click(login, R.id.tv_login);
            waitFor("log-in", () -> loginUpdates == 1);
            assertEquals("1", LSSP.getUserId());
            assertEquals("陳大文", LSSP.getUserName());
            assertEquals(MOBILE, LSSP.getUserAccount());
            assertEquals("1000.00", LSSP.getMoney());
            assertEquals("普通會員", LSSP.getVipName());
            assertNotNull(server.store.tokens.get(LSSP.getAccessToken()));
            // The screen shows as finishing only after looper time moves on, and one second of it
            // is enough here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(login.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void logInRefusals() {
        LoginActivity login = open(LoginActivity.class);
        // Both first refusals happen in the app without any request, which the empty token map
        // confirms.
        click(login, R.id.tv_login);
        assertEquals("請輸入手機號碼", lastToast());
        type(login, R.id.et_phone, "1380000");
        click(login, R.id.tv_login);
        assertEquals("您的手機號碼格式不正確", lastToast());
        assertEquals(0, server.store.tokens.size());

        type(login, R.id.et_phone, MOBILE);
        type(login, R.id.et_password, "wrong");
        click(login, R.id.tv_login);
        // The wrong password does reach the server, so the test waits until a different toast
        // replaces the format message, whatever its text.
        waitFor("the server's refusal", () -> !"您的手機號碼格式不正確".equals(lastToast()));
        assertNull(LSSP.getAccessToken());
        assertFalse(login.isFinishing());
    }

    @Test
    public void smsCodeLogIn() {
        LoginActivity login = open(LoginActivity.class);
        // Switches the password field to code entry. The label change proves the mode flipped
        // before the code is requested.
        click(login, R.id.tv_login_way);
        assertEquals("手機驗證碼", text(login, R.id.tv_password));
        type(login, R.id.et_phone, MOBILE);
        click(login, R.id.tv_get_verification_code);
        waitFor("countdown", () -> text(login, R.id.tv_get_verification_code).startsWith("重新獲取("));
        // The code is the last one the server printed for this zone and number.
        type(login, R.id.et_password, smsCode(ZONE, MOBILE));
        click(login, R.id.tv_login);
        waitFor("log-in", () -> "1".equals(LSSP.getUserId()));
    }

    @Test
    public void registerWithAvatarThenLogIn() {
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.et_name, "張三");
        type(register, R.id.et_phone, "13900000009");
        type(register, R.id.et_password, "pass99");
        click(register, R.id.tv_register);
        // Until the agreement is accepted, the app refuses at once, before any upload or code
        // request.
        assertEquals("請先閱讀并同意用戶協議及隱私聲明", lastToast());

        pickAlbumPicture(register, R.id.ll_update_header);
        waitFor("upload", () -> !LSSP.getUserHead().isEmpty());
        String avatar = LSSP.getUserHead();
        // The server's file key is the last path segment of the avatar URL; for a URL ending in
        // /files/abc it looks up abc.
        assertNotNull(server.store.files.get(avatar.substring(avatar.lastIndexOf('/') + 1)));

        // This eleven-digit number is refused with the format toast, while the one typed after it
        // passes.
        type(register, R.id.et_phone, "12345678901");
        click(register, R.id.tv_get_verification_code);
        assertEquals("您的手機號碼格式不正確", lastToast());
        type(register, R.id.et_phone, "13900000009");
        click(register, R.id.tv_get_verification_code);
        waitForToast("短信已发送,請注意查收");
        type(register, R.id.et_code, smsCode(ZONE, "13900000009"));
        // The agreement text carries a clickable span at its start. Calling its onClick accepts
        // the agreement here, as a tap on the link would.
        TextView agreement = register.findViewById(R.id.tvAlreadyRead);
        ((Spanned) agreement.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(agreement);
        click(register, R.id.tv_register);
        waitForToast("注册成功");
        assertEquals(avatar, user("13900000009").avatar);

        logIn("13900000009", "pass99");
        assertEquals("張三", LSSP.getUserName());
    }

    @Test
    public void forgotPasswordChecksThePhoneAndCountsDown() {
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class);
        type(forgot, R.id.et_phone, "12345");
        click(forgot, R.id.tv_get_verification_code);
        assertEquals("請正確輸入您的手機號碼", lastToast());
        type(forgot, R.id.et_phone, MOBILE);
        click(forgot, R.id.tv_get_verification_code);
        // Waits for the countdown's first tick after the code request.
        waitFor("countdown", () -> text(forgot, R.id.tv_get_verification_code).equals("重新獲取(59s)"));
    }

    /**
     * Tries the stored credentials again once the account is gone. Clearing the token first lets
     * the final check tell a refusal, which leaves it empty, from a log-in, which would store a
     * new one. The wait ignores the cancellation toast still showing from before.
     */
    private void assertLogInFails() {
        LSSP.setAccessToken("");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_phone, MOBILE);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.tv_login);
        waitFor("refusal", () -> lastToast() != null && !"註銷成功".equals(lastToast()));
        assertEquals("", LSSP.getAccessToken());
    }

    @Test
    public void userInformationThenCancelByPassword() {
        logIn();
        UserInformationActivity information = open(UserInformationActivity.class);
        assertEquals("陳大文", text(information, R.id.cv_user_name));
        // The mobile row joins zone and number with a hyphen, giving 852-13800000001.
        assertEquals(ZONE + "-" + MOBILE, text(information, R.id.cv_user_mobile));
        assertEquals("VCDW101", text(information, R.id.cv_user_nominateCode));
        click(information, R.id.btn_cancel_account);
        // The cancel screen is not opened automatically: the intent the information screen started
        // is taken and opened by hand.
        Intent next = shadowOf(information).getNextStartedActivity();
        assertEquals(UserCancelActivity.class.getName(), next.getComponent().getClassName());

        UserCancelActivity cancel = open(UserCancelActivity.class, next);
        click(cancel, R.id.cancel_user_way);
        assertEquals("賬號密碼:", text(cancel, R.id.cancel_mobile_verification_code));
        type(cancel, R.id.cancel_password, PASSWORD);
        click(cancel, R.id.btn_cancel_account);
        waitForToast("註銷成功");
        assertEquals(LoginActivity.class.getName(), shadowOf(cancel).getNextStartedActivity().getComponent().getClassName());
        assertNull(user(MOBILE));
        assertLogInFails();
    }

    @Test
    public void cancelBySmsCode() {
        logIn();
        UserCancelActivity cancel = open(UserCancelActivity.class);
        click(cancel, R.id.cancel_get_verification_code);
        waitForToast("短信已发送,請注意查收");
        // In code mode the SMS code goes into the same field used for the password.
        type(cancel, R.id.cancel_password, smsCode(ZONE, MOBILE));
        click(cancel, R.id.btn_cancel_account);
        waitForToast("註銷成功");
        assertNull(user(MOBILE));
    }

    @Test
    public void updateProfileAvatarEmailAndPassword() {
        logIn();
        UpdateInformationActivity update = open(UpdateInformationActivity.class);
        // Files are counted first so the wait can tell when the new avatar has landed. Waiting
        // until no call is running lets the app's own handling of the upload answer finish.
        int files = server.store.files.size();
        pickAlbumPicture(update, R.id.ll_update_header);
        waitFor("upload", () -> server.store.files.size() == files + 1
                && LsApp.getOkHttpClientInstance().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        type(update, R.id.et_email, "not-an-email");
        type(update, R.id.et_password, "newpass");
        click(update, R.id.btn_commit);
        assertEquals("請正確輸入您的郵箱格式", lastToast());

        type(update, R.id.et_email, "new@example.com");
        click(update, R.id.btn_commit);
        waitForToast("成功");
        Model.User user = user(MOBILE);
        assertEquals("new@example.com", user.email);
        // The avatar now points at an uploaded file and matches what the app saved locally.
        assertTrue(user.avatar.contains("/files/"));
        assertEquals(user.avatar, LSSP.getUserHead());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(update.isFinishing());

        // With an empty token, logIn's wait holds until the new password yields a new token.
        LSSP.setAccessToken("");
        logIn(MOBILE, "newpass");
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheUpdateSentAgain() {
        logIn();
        String expired = LSSP.getAccessToken();
        // Setting expiresAt to 0 makes the server treat this token as expired on the next request.
        server.store.tokens.get(expired).expiresAt = 0;
        UpdateInformationActivity update = open(UpdateInformationActivity.class);
        type(update, R.id.et_password, "again1");
        click(update, R.id.btn_commit);
        waitForToast("成功");
        // A new token together with the saved password shows the app refreshed the token and sent
        // the update again.
        assertFalse(expired.equals(LSSP.getAccessToken()));
        assertEquals("again1", user(MOBILE).password);
    }
}
