/*
 * Runs a form that applies for gold membership. It checks the entered ID card number, email, age,
 * occupation and the sex chosen in a spinner, then sends them with BeGoldVipAPI. The reply comes
 * back as a BeGoldVipEvent on the main thread. When that reply carries code 999, the activity sets
 * isBeGoldVip and asks for a token refresh. A later RefreshTokenEvent then stores the new token
 * and sends the form again, only while that flag is still set.
 */
package com.daldevel.project.classroom.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.adapter.SpinnerAdapter;
import com.daldevel.project.classroom.api.BeGoldVipAPI;
import com.daldevel.project.classroom.api.RefreshTokenAPI;
import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.event.BeGoldVipEvent;
import com.daldevel.project.classroom.event.RefreshTokenErrorEvent;
import com.daldevel.project.classroom.event.RefreshTokenEvent;
import com.daldevel.project.classroom.utils.AppUtil;
import com.daldevel.project.classroom.utils.NavigationBar;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申请成为黄金会员
 */
public class BeMemberActivity extends MyBaseActivity implements AdapterView.OnItemSelectedListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.et_idcard_number)
    EditText etIdcardNumber;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_age)
    EditText etAge;
    @BindView(R.id.et_vocation)
    EditText etVocation;
    @BindView(R.id.sex_spinner)
    Spinner sexSpinner;
    @BindView(R.id.ll_be_member)
    LinearLayout llBeMember;
    /**
     * Becomes true only after a 999 reply. It gates the RefreshTokenEvent handler so that
     * refreshes not started here cause no resubmission, and it is cleared after the resend and in
     * onPause.
     */
    private boolean isBeGoldVip = false;//是否点击了提交修改按钮，是否token已经过期
    private ArrayAdapter<String> arr_adapter;
    /**
     * Spinner options; the selected entry is copied into sex by onItemSelected.
     */
    String[] data_list = {"男", "女"};
    /**
     * Starts empty, so submitting is refused with a toast until the spinner reports a selection.
     */
    private String sex = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_be_member;
    }

    @Override
    protected void initData() {
        //判断app底部显示的是否为虚拟返回按键
        boolean hasNavigationBar = AppUtil.deviceHasNavigationBar();
        if (hasNavigationBar) {
            //底部显示返回按键
            NavigationBar.assistActivity(llBeMember);
        }
        tvRight.setVisibility(View.GONE);
        tvTitle.setText("成為會員");

        //性别选择
        arr_adapter = new SpinnerAdapter(this, R.layout.simple_spinner_item, data_list);
        //spinner绑定适配器
        sexSpinner.setAdapter(arr_adapter);
        sexSpinner.setOnItemSelectedListener(this);
    }


    /**
     * Checks run in a fixed order: ID number, email present, email format, age, occupation, sex.
     * The first failing check shows its toast and nothing is sent. Only when all pass is a request
     * built. Note that email comes before the ID number in the constructor arguments.
     */
    public void onCommitUpdateClick(View view) {
        String idcardNumber = etIdcardNumber.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String age = etAge.getText().toString().trim();
        String vocation = etVocation.getText().toString().trim();
        if ("".equals(idcardNumber)) {
            ToastUtils.showShortToast(mContext, "請輸入您的身份證號碼");
        } else if ("".equals(email)) {
            ToastUtils.showShortToast(mContext, "請輸入您的郵箱");
        } else {
            if (!AppUtil.isEmail(email)) {
                ToastUtils.showShortToast(mContext, "請正確輸入您的郵箱");
            } else if ("".equals(age)) {
                ToastUtils.showShortToast(mContext, "請輸入您的年齡");
            } else if ("".equals(vocation)) {
                ToastUtils.showShortToast(mContext, "請輸入您的職業");
            } else if ("".equals(sex)) {
                ToastUtils.showShortToast(mContext, "請輸入您的性別");
            } else {
                // The request object is not kept; its outcome is handled by the BeGoldVipEvent
                // subscriber below.
                new BeGoldVipAPI(email, idcardNumber, age, vocation, sex);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag here means a token refresh that completes after the screen is paused
        // does not resend the form.
        isBeGoldVip = false;
    }

    /**
     * 修改信息返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BeGoldVipEvent event) {
        Long code = event.getCode();
        // 200 shows success and closes the screen; 999 means the token has expired and starts a
        // refresh; any other code shows the server message.
        if (code == 200) {
            ToastUtils.showShortToast(mContext, "提交成功");
            finish();
        } else if (code == 999) {
            isBeGoldVip = true;
            //token过期，重新刷新token
            String userId = LSSP.getUserId();
            String accessToken = LSSP.getAccessToken();
            Log.e("token", "执行了刷新token的请求:BalanceErrorEvent= " + userId);
            new RefreshTokenAPI(userId, accessToken);
        } else {
            ToastUtils.showShortToast(mContext, event.getMsg());
        }
    }

    /**
     * 刷新Token
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenEvent event) {
        //刷新token成功
        if (isBeGoldVip) {
            // Cleared before resending, so one refresh leads to at most one resubmission. The
            // fields are read again, so any edits made since the first submit are sent, without
            // running the checks again.
            isBeGoldVip = false;
            LSSP.setAccessToken(event.getAccessToken());//保存保存刷新之后的token
            new BeGoldVipAPI(etEmail.getText().toString().trim(), etIdcardNumber.getText().toString().trim(),
                    etAge.getText().toString().trim(), etVocation.getText().toString().trim(), sex);
        }
    }

    /**
     * 刷新token出错
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenErrorEvent event) {
        // Only shows the error; isBeGoldVip stays as it was.
        ToastUtils.showShortToast(mContext, event.getMsg());
    }

    /**
     * position indexes data_list directly: 0 gives the first option, 1 the second.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        //spinner在选中某个值的时候触发
        sex = data_list[position].toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
