/*
 * Signs a user in either by password or by SMS code, chosen by a toggle that relabels one shared
 * input field. The spinner sets the zone code sent with every request. The login button validates
 * the input, shows a loading dialog and starts the matching API call, and the answers come back
 * through the EventBus handlers at the bottom. A successful LoginEvent copies the profile into
 * LSSP and closes the screen a second later. Requesting a code starts a one-second Timer countdown
 * whose state (midTime, isOkey, timer, task) is shared between the timer thread and the UI thread.
 */
package com.daldevel.project.classroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.adapter.SpinnerAdapter;
import com.daldevel.project.classroom.api.LoginByPasswordAPI;
import com.daldevel.project.classroom.api.LoginBySMSAPI;
import com.daldevel.project.classroom.api.SendRegisterAPI;
import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.event.LoginErrorEvent;
import com.daldevel.project.classroom.event.LoginEvent;
import com.daldevel.project.classroom.event.LoginUpdateDataEvent;
import com.daldevel.project.classroom.event.SendRegisterEvent;
import com.daldevel.project.classroom.utils.AppUtil;
import com.daldevel.project.classroom.view.LoadDialog;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends MyBaseActivity implements AdapterView.OnItemSelectedListener {

    /**
     * True in password mode, false in SMS-code mode; etPassword holds either the password or the
     * code, and the login button reads it according to this flag.
     */
    private boolean isPassword = true;
    /**
     * Whether a new code may be requested. Taps on the code button do nothing while it is false,
     * which lasts from the first tick that shows seconds left until the tick that reaches zero.
     */
    private boolean isOkey = true;
    /**
     * Seconds left in the code countdown. It is static, so every instance of this activity shares
     * one value; the code button sets it to 60 before startCountdown.
     */
    public static long midTime;
    String[] data_list = {"852", "86"};
    private ArrayAdapter<String> arr_adapter;
    /**
     * Starts as "852", the first entry of data_list, so requests carry a zone before any spinner
     * callback; onItemSelected replaces it by position.
     */
    private String zoneCode="852";

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_forgot_password)
    TextView tvForgotPassword;
    @BindView(R.id.tv_login)
    Button tvLogin;
    @BindView(R.id.tv_get_verification_code)
    Button tvGetVerificationCode;
    @BindView(R.id.iv_zone)
    ImageView ivZone;
    @BindView(R.id.tv_login_way)
    TextView tvLoginWay;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    @BindView(R.id.spinner)
    Spinner spinner;
    private String TAG="LoginActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        //键盘弹出时不会收缩布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //适配器
        arr_adapter = new SpinnerAdapter(this, R.layout.simple_spinner_item, data_list);
        //加载适配器
        spinner.setAdapter(arr_adapter);
        spinner.setOnItemSelectedListener(this);
        setPawordLogin();
    }

    @OnClick({R.id.tv_forgot_password, R.id.tv_login, R.id.tv_get_verification_code, R.id.tv_login_way})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_forgot_password:
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;
            case R.id.tv_login:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
                // Both fields are trimmed. The phone must be non-empty and pass
                // AppUtil.isMobileNO, and the second field must be non-empty; each failed check
                // shows a toast and returns before any dialog is shown.
                String password = etPassword.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                if ("".equals(phone)) {
                    ToastUtils.showShortToast(mContext, "請輸入手機號碼");
                    return;
                }
                if (!AppUtil.isMobileNO(phone)) {
                    ToastUtils.showShortToast(mContext, "您的手機號碼格式不正確");
                    return;
                }
                if (isPassword) {
                    if ("".equals(password)) {
                        ToastUtils.showShortToast(mContext, "請輸入密碼");
                        return;
                    }
                    // The dialog stays up until the LoginEvent handler (one second after success)
                    // or the LoginErrorEvent handler dismisses it.
                    LoadDialog.show(mContext);
                    new LoginByPasswordAPI(zoneCode,phone, password);

                } else {
                    if ("".equals(password)) {
                        ToastUtils.showShortToast(mContext, "請輸入驗證碼");
                        return;
                    }
                    LoadDialog.show(mContext);
                    new LoginBySMSAPI(zoneCode,phone, password);
                }
                break;
            case R.id.tv_get_verification_code:
                String phone2 = etPhone.getText().toString().trim();
                if (isOkey) {
                    // This check is looser than the login path: it only requires exactly 11
                    // characters after trimming, not AppUtil.isMobileNO.
                    if ("".equals(phone2) || phone2.length() != 11) {
                        ToastUtils.showShortToast(this, "請正確輸入您的手機號碼");
                        return;
                    }
                    //短信接口
                    LoginActivity.midTime = 60;
                    startCountdown();
                    new SendRegisterAPI(zoneCode,phone2);
                }

                break;
            case R.id.tv_login_way:
                // Switching to SMS mode clears the field, relabels it, shows the code button and
                // displays the input as plain text; switching back reuses setPawordLogin.
                if (isPassword) {
                    isPassword = false;
                    etPassword.setText("");
                    tvPassword.setText("手機驗證碼");
                    tvLoginWay.setText("使用密碼登錄");
                    tvGetVerificationCode.setVisibility(View.VISIBLE);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    isPassword = true;
                    setPawordLogin();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown must not touch the views once they are unbound.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Resets the shared field to password mode: it empties the field, relabels it, hides the code
     * button and masks the input. Called from initData and from the mode toggle.
     */
    private void setPawordLogin() {
        etPassword.setText("");
        tvPassword.setText("賬號密碼");
        tvLoginWay.setText("使用驗證碼登錄");
        tvGetVerificationCode.setVisibility(View.GONE);
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * The running Timer and its task, or null when no countdown is active; both are cancelled and
     * cleared on the UI thread when the countdown ends.
     */
    Timer timer;
    TimerTask task;
    long dingshi;

    /**
     * Cancels any countdown still running, then schedules a task that fires at once and then every
     * second. Each tick decrements midTime on the timer thread and posts the label update to the
     * UI thread. Starting from 60, the first tick shows 59s; the sixtieth tick reaches 0, which
     * re-enables requests, restores the label and cancels both timer and task.
     */
    public void startCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            isOkey = true;
        }
        if (timer == null) {
            timer = new Timer();
        }
        task = new TimerTask() {
            @Override
            public void run() {
                midTime -= 1;
                // midTime is already decremented here, so from 60 the values run 59 down to 0,
                // which the modulo leaves unchanged.
                dingshi = midTime % 60;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dingshi <= 0) {
                            isOkey = true;
                            tvGetVerificationCode.setText("獲取驗證碼");
                            if (timer != null) {
                                timer.cancel(); // 不再触发.
                                timer = null;
                            }
                            if (task != null) {
                                task.cancel(); // 不再触发.
                                task = null;
                            }
                        } else {
                            isOkey = false;
                            tvGetVerificationCode.setText("重新獲取(" + dingshi + "s)");
                        }

                    }
                });
            }
        };
        timer.schedule(task, 0, 1000);  //立即执行，之后每 1 秒执行一次
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Indexes data_list directly by spinner position, so the adapter must list the codes in
        // the same order.
        zoneCode=data_list[position].toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        String accessToken = event.getAccessToken();
        String avatar = event.getAvatar();
        String email = event.getEmail();
        String id = event.getId();
        String lName = event.getlName();
        String mobile = event.getMobile();
        String name = event.getName();
        String money = event.getMoney();
        String nominateCode = event.getNominateCode();
        String zoneCode = event.getZoneCode();

        // The local zoneCode from the event shadows the field and is what gets stored; the field
        // keeps the spinner choice.
        LSSP.setZoneCode(zoneCode);
        LSSP.setAccessToken(accessToken);
        LSSP.setUserId(id);
        LSSP.setUserAccount(mobile);
        LSSP.setUserName(name);
        LSSP.setUserHead(avatar);
        LSSP.setEmail(email);
        LSSP.setMoney(AppUtil.changeF2Y(mContext, money));
        LSSP.setVipName(lName);
        LSSP.setNominateCode(nominateCode);

        // Posted after all the LSSP setters, so listeners that reload from LSSP see the new
        // profile.
        EventBus.getDefault().post(new LoginUpdateDataEvent());

        new Handler().postDelayed(new Runnable() {
            public void run() {
                LoadDialog.dismiss(mContext);
                finish();
            }
        }, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginErrorEvent event) {
        LoadDialog.dismiss(mContext);
        ToastUtils.showShortToast(mContext, event.getMsg());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendRegisterEvent event) {

        Long code = event.getCode();
        LoadDialog.dismiss(mContext);

        // code is a Long and is unboxed for this comparison. A value of 200 shows the sent notice;
        // anything else shows the event's message. The countdown already started keeps running
        // either way.
        if (code == 200) {
            Log.e(TAG, "onEventMainThread: "+event.getMsg() );
            ToastUtils.showShortToast(mContext, "短信已发送,請注意查收");
        } else {
            ToastUtils.showShortToast(mContext, event.getMsg());
        }
    }
}
