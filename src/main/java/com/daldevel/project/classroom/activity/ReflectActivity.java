/*
 * Lets the user ask to withdraw an amount from their balance. initData shows the stored balance
 * and puts EditInputFilter on the amount field. Submit rejects empty or zero-looking text,
 * converts the amount with AppUtil.changeY2F and sends WithdrawDepositAPI, setting isDeposit. A
 * reply always shows its message. On 200, UpdateMoneyEvent is posted and the screen closes after
 * 500 ms. On 999, isDeposit stays set, so the next RefreshTokenEvent stores the new token and
 * resends the field's current amount once. A refresh failure or onPause drops the pending
 * withdrawal.
 */
package com.daldevel.project.classroom.activity;

import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.api.WithdrawDepositAPI;
import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.event.RefreshTokenErrorEvent;
import com.daldevel.project.classroom.event.RefreshTokenEvent;
import com.daldevel.project.classroom.event.UpdateMoneyEvent;
import com.daldevel.project.classroom.event.WithdrawDepositEvent;
import com.daldevel.project.classroom.utils.AppUtil;
import com.daldevel.project.classroom.utils.EditInputFilter;
import com.daldevel.project.classroom.view.LoadDialog;
import com.daldevel.project.classroom.view.RoundImageView;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReflectActivity extends MyBaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.riv_bg)
    RoundImageView rivBg;
    @BindView(R.id.tv_titles)
    TextView tvTitles;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    private Unbinder bind;
    /**
     * True from submit until a reply other than 999, a resend, a refresh failure or onPause; it
     * decides whether a token refresh resends.
     */
    private boolean isDeposit = false;
    private String TAG = "ReflectActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reflect;
    }

    @Override
    protected void initData() {
        String money = LSSP.getMoney();
        tvBalance.setText(money);
        InputFilter[] filters = {new EditInputFilter(mContext)};
        etMoney.setFilters(filters);
        tvRight.setVisibility(View.GONE);
        tvTitle.setText("提現申請");
    }


    @OnClick({R.id.iv_back, R.id.tv_right, R.id.btnSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                break;
            case R.id.tv_right:
                break;
            case R.id.btnSubmit:
                String money = etMoney.getText().toString().trim();
                // Only these four exact spellings count as empty or zero; any other text goes on
                // to the conversion.
                if ("".equals(money) || "0.0".equals(money) || "0.00".equals(money) || "0".equals(money)) { //""  "0.00"  "0"
                    ToastUtils.showShortToast(mContext, "请输入您的提现金额");
                    return;
                }
                // The amount is sent in the form returned by AppUtil.changeY2F, not as typed.
                String fMoney = AppUtil.changeY2F(money);
                LoadDialog.show(mContext);
                isDeposit = true;
                    new WithdrawDepositAPI(fMoney);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WithdrawDepositEvent event) {
        // The message is shown for every code. Only 200 closes the screen. Only a 999 answer keeps
        // the withdrawal pending for a token refresh to resend.
        ToastUtils.showShortToast(mContext, event.getMsg());
        LoadDialog.dismiss(mContext);
        if (event.getCode() != 999) {
            isDeposit = false;
        }
        if (event.getCode() == 200) {
            Handler handler = new Handler();
            // After 500 ms, UpdateMoneyEvent is posted for its subscribers and the screen is
            // closed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new UpdateMoneyEvent("查询余额啦"));//提交成功，关闭窗口，更新余额
                    finish();
                }
            }, 500);

        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen drops the pending withdrawal, so a refresh that finishes later sends
        // nothing.
        isDeposit = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenEvent event) {
        if (isDeposit) {
            String accessToken = event.getAccessToken();
            LSSP.setAccessToken(accessToken);
            // The amount is read again from the field, so an edit made while waiting is what gets
            // resent. It is not checked again for empty or zero.
            String money = etMoney.getText().toString().trim();
            String fMoney = AppUtil.changeY2F(money);
            // Cleared before sending, so a further 999 reply finds it false and nothing more is
            // resent.
            isDeposit = false;
                new WithdrawDepositAPI(fMoney);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenErrorEvent event) {

        Log.e(TAG, "RefreshTokenErrorEvent: " + event.getCode());
        // The pending withdrawal can no longer be resent.
        isDeposit = false;
        LoadDialog.dismiss(mContext);
        // Code 900 is the only failure that shows no toast; the dialog is dismissed either way.
        if (event.getCode() != 900) {
            ToastUtils.showShortToast(mContext, event.getMsg());
        }

    }
}
