/*
 * Collects the buyer's name, phone, email and remarks for the courses chosen on the previous
 * screen, then submits them as an order. The course ids and final cost come from the starting
 * intent. tv_next checks the two required fields, shows the loading dialog, sets
 * isShoppingCartOrder and creates ShoppingCartOrderAPI. The answers arrive as EventBus events. A
 * success opens the order information screen with the returned id, code 999 starts a token
 * refresh, and the refresh events either send the order again or stop with a toast.
 */
package com.daldevel.project.classroom.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.api.RefreshTokenAPI;
import com.daldevel.project.classroom.api.ShoppingCartOrderAPI;
import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.event.ShoppingCartOrderErrorEvent;
import com.daldevel.project.classroom.event.RefreshTokenErrorEvent;
import com.daldevel.project.classroom.event.RefreshTokenEvent;
import com.daldevel.project.classroom.event.ShoppingCartOrderEvent;
import com.daldevel.project.classroom.utils.StringUtils;
import com.daldevel.project.classroom.view.LoadDialog;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FillinAddressActivity extends MyBaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_last)
    TextView tvLast;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_remarks)
    EditText etRemarks;
    /**
     * Read from the "finalCost" extra, and 0 when that extra is absent.
     */
    long finalCost;
    /**
     * Read from the "courseIds" extra and passed unchanged to every order request, so it is null
     * when that extra is missing.
     */
    String courseIds;
    /**
     * True from sending the order until its answer, so a token refresh sends it again; a 999
     * answer for another screen's request then repeats nothing here.
     */
    private boolean isShoppingCartOrder = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fillin_address;
    }

    @Override
    protected void initData() {
        Intent intent = mContext.getIntent();
        courseIds = intent.getStringExtra("courseIds");
        finalCost = intent.getLongExtra("finalCost", 0);
        tvRight.setVisibility(View.GONE);
        tvTitle.setText("填寫信息");
    }

    @OnClick({R.id.tv_last, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_last:
                finish();
                break;
            case R.id.tv_next:
                // Name and phone are trimmed and must not be empty, while email and remarks may be
                // empty strings. When a check fails, a toast is shown and the method returns
                // before the dialog appears or the flag is set.
                String purchaseName = etName.getText().toString().trim();
                if (StringUtils.isEmpty(purchaseName)) {
                    ToastUtils.showShortToast(mContext, "報名者姓名不能為空");
                    return;
                }
                String purchasePhone = etPhone.getText().toString().trim();
                if (StringUtils.isEmpty(purchasePhone)) {
                    ToastUtils.showShortToast(mContext, "報名者手機號不能為空");
                    return;
                }
                String purchaseEmail = etEmail.getText().toString().trim();
                String purchaseRemark = etRemarks.getText().toString().trim();
                LoadDialog.show(mContext);
                isShoppingCartOrder = true;
                ShoppingCartOrderAPI shoppingCartOrderAPI = new ShoppingCartOrderAPI(purchaseName, purchasePhone, purchaseEmail, purchaseRemark, courseIds, finalCost);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShoppingCartOrderEvent shoppingCartOrderEvent) {
        LoadDialog.dismiss(mContext);
        // Once the flag is cleared, a later refresh event cannot send the order a second time.
        isShoppingCartOrder = false;
        Long id = shoppingCartOrderEvent.getId();
        Intent intent = new Intent(mContext, OrderInformaintionActivity.class);
        // OrderInformaintionActivity receives the id from the answer under the "id" extra.
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * 错误的时候
     *
     * @param shoppingCartOrderErrorEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShoppingCartOrderErrorEvent shoppingCartOrderErrorEvent) {
        // On code 999 the dialog and the flag stay as they are, so the RefreshTokenEvent handler
        // can send the order again. The log line includes the stored uid.
        if (shoppingCartOrderErrorEvent.getCode() == 999) {
            String uid = LSSP.getUserId();
            String access_token = LSSP.getAccessToken();
            Log.e("token", "执行了刷新token的请求:BalanceErrorEvent= " + uid);
            RefreshTokenAPI refreshTokenAPI = new RefreshTokenAPI(uid, access_token);
        } else {
            LoadDialog.dismiss(mContext);
            isShoppingCartOrder = false;
            ToastUtils.showShortToast(mContext, shoppingCartOrderErrorEvent.getMsg());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenEvent event) {
        if (isShoppingCartOrder) {
            LSSP.setAccessToken(event.getAccessToken());
            // The fields are read again here without the empty checks, so edits made while waiting
            // are what gets sent.
            new ShoppingCartOrderAPI(etName.getText().toString().trim(), etPhone.getText().toString().trim(),
                    etEmail.getText().toString().trim(), etRemarks.getText().toString().trim(), courseIds, finalCost);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenErrorEvent event) {
        // A failed refresh ends the wait: the flag is cleared, the dialog closes and the message
        // is shown.
        if (isShoppingCartOrder) {
            isShoppingCartOrder = false;
            LoadDialog.dismiss(mContext);
            ToastUtils.showShortToast(mContext, event.getMsg());
        }
    }
}
