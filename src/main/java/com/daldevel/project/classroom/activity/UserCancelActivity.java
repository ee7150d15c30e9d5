/*
 * Deletes the user's account, verified either by an SMS code or by the account password. The
 * mobile number and zone code come from LSSP. The code button starts a 60-second countdown on a
 * Timer and requests an SMS through SendRegisterAPI. The delete button calls the password or the
 * captcha delete API, depending on isPassword, which the mode link toggles. Replies arrive as
 * EventBus events on the main thread, and each button first requires a stored access token.
 */
package com.daldevel.project.classroom.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.api.DeleteUserByCaptchaAPI;
import com.daldevel.project.classroom.api.DeleteUserByPasswordAPI;
import com.daldevel.project.classroom.api.SendRegisterAPI;
import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.event.DeleteUserErrorEvent;
import com.daldevel.project.classroom.event.DeleteUserEvent;
import com.daldevel.project.classroom.event.SendRegisterEvent;
import com.daldevel.project.classroom.view.LoadDialog;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心--账户信息--注销界面
 */
public class UserCancelActivity extends MyBaseActivity {
    @BindView(R.id.cancel_user_mobile)
    TextView cancelUserMobile;
    @BindView(R.id.cancel_mobile_verification_code)
    TextView cancelMobileVerificationCode;
    @BindView(R.id.cancel_password)
    TextView cancelPassword;
    @BindView(R.id.cancel_get_verification_code)
    Button cancelGetVerificationCode;
    @BindView(R.id.cancel_user_way)
    TextView cancelUserWay;
    private String TAG = "UserCancelActivity";
    /**
     * false means the input field holds an SMS code, true means a password; the screen starts in
     * code mode.
     */
    private boolean isPassword = false;
    /**
     * Whether the code button may send again: the countdown sets it false while it runs and true
     * when it reaches zero.
     */
    private boolean isOkey = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_cancel;
    }


    @Override
    protected void initData() {
        cancelUserMobile.setText(LSSP.getZoneCode() + "-" + LSSP.getUserAccount());
    }

    /**
     * Read once when the activity object is created, so later changes to the stored account are
     * not seen by this screen.
     */
    String mobile = LSSP.getUserAccount();
    String zoneCode = LSSP.getZoneCode();

    @OnClick({R.id.cancel_user_way, R.id.cancel_get_verification_code, R.id.btn_cancel_account})
    public void onViewClicked(View view) {
        // Checked before any button is handled, so with no token no code is sent and nothing is
        // deleted.
        String accessToken = LSSP.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            ToastUtils.showShortToast(mContext, getResources().getString(R.string.please_login_app));
            return;
        }

        switch (view.getId()) {
            case R.id.cancel_get_verification_code:
                if (isOkey) {
                    // Only 11-digit numbers are accepted, whatever the zone code.
                    if ("".equals(mobile) || mobile.length() != 11) {
                        ToastUtils.showShortToast(this, "請正確輸入您的手機號碼");
                        return;
                    }
                    // Reset to 60 before each start. The first tick runs at once, so the button
                    // shows 59 first.
                    midTime = 60;
                    startCountdown();
                    new SendRegisterAPI(zoneCode, mobile);
                }

                break;
            case R.id.btn_cancel_account:
                System.out.println(isPassword);
                if (isPassword) {
                    // The same field carries either the password or the code, depending on mode.
                    new DeleteUserByPasswordAPI(zoneCode, mobile, cancelPassword.getText().toString());
                } else {
                    new DeleteUserByCaptchaAPI(zoneCode, mobile, cancelPassword.getText().toString());
                }
                break;
            case R.id.cancel_user_way:
                if (isPassword) {
                    isPassword = false;
                    cancelMobileVerificationCode.setText("手機驗證碼:");
                    cancelUserWay.setText("使用密碼登錄 >");
                    cancelGetVerificationCode.setVisibility(View.VISIBLE);
                    // Shows the text unmasked again after password mode masked it.
                    cancelPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    isPassword = true;
                    // isPassword is set before the views change, so the next delete uses the
                    // password API.
                    setPawordLogin();
                }
                break;
        }
    }


    /**
     * Seconds left. It is static, so every instance of this class shares one count.
     */
    public static long midTime;
    /**
     * Value shown on the button, midTime % 60. Starting from 60 it equals midTime, counting 59
     * down to 0.
     */
    long dingshi;
    TimerTask task;
    Timer timer;

    public void startCountdown() {
        // A running countdown is cancelled before a new one starts, so two timers never tick
        // together.
        if (timer != null) {
            timer.cancel();//退出计时器
            timer = null;
            isOkey = true;
        }
        if (timer == null) {
            timer = new Timer();
        }
        try {
            task = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread: the counters change there and the view work is
                    // handed to the UI thread.
                    midTime--;
                    dingshi = midTime % 60;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Example: the tick that takes midTime from 1 to 0 gives dingshi 0, so
                            // the button text resets, sending is allowed again, and timer and task
                            // are cancelled.
                            if (dingshi <= 0) {
                                isOkey = true;
                                cancelGetVerificationCode.setText("獲取驗證碼");
                                if (timer != null) {
                                    timer.cancel();//退出计时器
                                    timer = null;
                                }
                                if (task != null) {
                                    task.cancel();
                                    task = null;
                                }
                            } else {
                                isOkey = false;
                                cancelGetVerificationCode.setText("重新獲取(" + dingshi + "s)");
                            }
                        }
                    });
                }
            };
            //开始计时，每秒执行一次
            timer.schedule(task, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            // If scheduling fails, the new timer is cancelled so no thread is left idle.
            timer.cancel();

        }
    }


    private void setPawordLogin() {
        // Clears any typed code so it is not sent as a password.
        cancelPassword.setText("");
        cancelMobileVerificationCode.setText("賬號密碼:");
        cancelUserWay.setText("使用驗證碼登錄 >");
        cancelGetVerificationCode.setVisibility(View.GONE);
        cancelPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown must not touch the views once they are unbound.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteUserEvent event) {
        ToastUtils.showShortToast(mContext, "註銷成功");
        // Opens the login screen; the event carries nothing that is read here.
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteUserErrorEvent event) {
        // Closes the loading dialog, if one is open, before showing the server's message.
        LoadDialog.dismiss(mContext);//关闭进度条
        ToastUtils.showShortToast(mContext, event.getMsg());
    }

    /*
     **************************************************************************************************
     获取验证码信息
     **************************************************************************************************
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendRegisterEvent event) {
        Long receivedCode = event.getCode();
        LoadDialog.dismiss(mContext);
        // The Long is unboxed for the compare; 200 means the SMS was sent, and any other code
        // shows the server's message.
        if (receivedCode == 200) {
            Log.e(TAG, "onEventMainThread: " + event.getMsg());
            ToastUtils.showShortToast(mContext, "短信已发送,請注意查收");

        } else {
            ToastUtils.showShortToast(mContext, event.getMsg());
        }
    }


}
