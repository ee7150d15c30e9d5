/*
 * Lets the user pick a zone code, enter a phone number and start a cooldown on the
 * verification-code button. A java.util.Timer ticks once a second on its own thread and updates
 * midTime and dingshi. setTime posts each update to the UI thread, where the button text changes
 * and isOkey blocks or allows further clicks. The confirm button only logs the selected zone code.
 */
package com.daldevel.project.classroom.activity;

import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.adapter.SpinnerAdapter;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ForgotPasswordActivity extends MyBaseActivity implements Spinner.OnItemSelectedListener {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_get_verification_code)
    Button tvGetVerificationCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_confirm)
    Button tvConfirm;
    @BindView(R.id.forgot_spinner)
    Spinner forgotSpinner;
    /**
     * Only setTime changes this flag, so it turns false at the first tick rather than at the
     * click.
     */
    private boolean isOkey = true;//判断获取验证码按钮是否能点击  true 能  false 不能
    Timer timer;
    TimerTask task;
    long dingshi;
    /**
     * Static, so its value is shared by every instance of this screen.
     */
    public static long midTime;
    String[] data_list = {"852", "086"};
    private ArrayAdapter<String> arr_adapter;
    private String zoneCode = "852";
    private String TAG = "ForgotPasswordActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    protected void initData() {
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        //使用自定义样式的适配器
        arr_adapter = new SpinnerAdapter(this, R.layout.simple_spinner_item, data_list);
        forgotSpinner.setAdapter(arr_adapter);
        //绑定Spinner和监听器
        forgotSpinner.setOnItemSelectedListener(this);
    }

    @OnClick({R.id.tv_get_verification_code, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_verification_code:
                String phoneNum = etPhone.getText().toString();
                if (isOkey) {
                    // The number must be exactly 11 characters long. The characters themselves are
                    // not checked.
                    if ("".equals(phoneNum) || phoneNum.length() != 11) {
                        ToastUtils.showShortToast(this, "請正確輸入您的手機號碼");
                    } else {
                        //开始倒计时
                        midTime = 60;
                        startCountdown();
                    }

                }
                break;
            case R.id.tv_confirm:
                Log.e(TAG, "onCreate: zoneCode=" + zoneCode);
                break;
            default:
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

    /***
     *   60秒倒计时
     */
    //定时器
    public void startCountdown() {
        // A cancelled Timer cannot schedule new tasks, so setTime nulls it when the countdown ends
        // and the next click creates a fresh one.
        if (timer == null) {
            timer = new Timer();
        }
        //定义连续型任务
        task = new TimerTask() {
            @Override
            public void run() {
                // Example with midTime 60: the first tick runs at once and gives midTime 59 and
                // dingshi 59, which shows "重新獲取(59s)". The 59th tick shows 1s. The 60th tick gives
                // 0, which resets the button. The % 60 keeps dingshi below 60.
                midTime--;
                dingshi = midTime % 60;
                setTime();
            }
        };
        // 一秒执行一次
        timer.schedule(task, 0, 1000);
    }

    private void setTime() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On reaching zero, the button is enabled again and the timer is cancelled and
                // released, so it stops ticking.
                if (dingshi <= 0) {
                    isOkey = true;
                    tvGetVerificationCode.setText("獲取驗證碼");
                    //当dingshi<=0时取消计时器
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (task != null) {
                        task = null;
                    }
                } else {
                    //当dingshi>0时在textView设置剩余秒数
                    isOkey = false;
                    tvGetVerificationCode.setText("重新獲取(" + dingshi + "s)");
                }
            }
        });
    }

    //选中的监听事件
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // zoneCode's default "852" matches data_list[0].
        zoneCode = data_list[position].toString();
    }

    //无监听时会调用
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
