/*
 * Shows the wallet balance and a list of deposit records, and opens ReflectActivity from the
 * tv_reflect button. initData shows the cached balance from LSSP at once, then requests the
 * deposit list and the member info. Their results arrive as EventBus events that fill the list and
 * update the balance, VIP data and discount stored in LSSP. A member-info error with code 999
 * starts a token refresh, and isDepositList lets only that refresh send both requests again. An
 * UpdateMoneyEvent also sends both requests again.
 */
package com.daldevel.project.classroom.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.adapter.RcvWalletAdapter;
import com.daldevel.project.classroom.api.DepositListAPI;
import com.daldevel.project.classroom.api.RefreshTokenAPI;
import com.daldevel.project.classroom.api.UserMemberAPI;
import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.event.BalanceErrorEvent;
import com.daldevel.project.classroom.event.BalanceEvent;
import com.daldevel.project.classroom.event.DepositListErrorEvent;
import com.daldevel.project.classroom.event.DepositListEvent;
import com.daldevel.project.classroom.event.DepositListItemEvent;
import com.daldevel.project.classroom.event.RefreshTokenErrorEvent;
import com.daldevel.project.classroom.event.RefreshTokenEvent;
import com.daldevel.project.classroom.event.UpdateMoneyEvent;
import com.daldevel.project.classroom.utils.AppUtil;
import com.daldevel.project.classroom.utils.NavigationBar;
import com.daldevel.project.classroom.view.LoadDialog;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyWalletActivity extends MyBaseActivity {


    @BindView(R.id.tv_purchase_title)
    TextView tvPurchaseTitle;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_reflect)
    TextView tvReflect;
    @BindView(R.id.rcv_mywallet)
    RecyclerView rcvMywallet;
    @BindView(R.id.tv_no_date)
    TextView tvNoDate;
    @BindView(R.id.ll_my_wallet)
    LinearLayout llMyWallet;
    private Unbinder bind;

    /**
     * True only from a 999 BalanceErrorEvent until a successful refresh or onPause. While it is
     * false, token refresh results are ignored here.
     */
    private boolean isDepositList = false;

    private String TAG = "MyWalletActivity";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void initData() {
        tvNoDate.setVisibility(View.GONE);
        // The cached value is shown first so the balance is not blank while the member request is
        // pending.
        String money = LSSP.getMoney();
        Log.e(TAG, "onCreate");
        tvBalance.setText(money);
        // One dialog covers both requests, and whichever list, balance or error handler runs first
        // closes it.
        LoadDialog.show(mContext);
        DepositListAPI depositListAPI = new DepositListAPI();
        UserMemberAPI userMemberAPI = new UserMemberAPI(1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvMywallet.setLayoutManager(layoutManager);

        boolean hasNavigationBar = AppUtil.deviceHasNavigationBar();
        if (hasNavigationBar) {
            NavigationBar.assistActivity(llMyWallet);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag means a refresh that finishes while the screen is paused neither saves
        // the token nor sends the requests again here.
        isDepositList = false;

    }

    @OnClick({R.id.tv_reflect, R.id.tv_balance})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_reflect:
                startActivity(new Intent(this, ReflectActivity.class));
                break;
            case R.id.tv_balance:
                // A tap on the balance is caught by the binding but does nothing.
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DepositListEvent event) {
        LoadDialog.dismiss(mContext);
        List<DepositListItemEvent> listItemEvents = event.getListItemEvents();
        // The empty-state text replaces the list when there are no records.
        if (listItemEvents.size() > 0) {
            tvNoDate.setVisibility(View.GONE);
            rcvMywallet.setVisibility(View.VISIBLE);
        } else {
            tvNoDate.setVisibility(View.VISIBLE);
            rcvMywallet.setVisibility(View.GONE);
        }
        RcvWalletAdapter adapter = new RcvWalletAdapter(this, listItemEvents);
        rcvMywallet.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DepositListErrorEvent event) {
        LoadDialog.dismiss(mContext);
        tvNoDate.setVisibility(View.VISIBLE);
        rcvMywallet.setVisibility(View.GONE);
        // Code 999 shows the empty state without a toast. Every other code also shows the server
        // message.
        Long code = event.getCode();
        if (code != 999) {
            ToastUtils.showShortToast(mContext, event.getMsg());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BalanceEvent event) {
        LoadDialog.dismiss(mContext);
        String vipName = event.getlName();
        String vipId = event.getVipId();
        String mobile = event.getMobile();
        String identityCard = event.getIdentityCard();
        String money = event.getMoney();
        String ldiscount = event.getLdiscount();
        // The money value from the event goes through AppUtil.changeF2Y, and that converted string
        // is what LSSP stores and the balance view shows.
        String balance = AppUtil.changeF2Y(mContext, money);
        LSSP.setMoney(balance);
        LSSP.setVipId(vipId);
        LSSP.setVipName(vipName);
        LSSP.setUserAccount(mobile);//手机
        LSSP.setIdentityCard(identityCard);//身份证
        tvBalance.setText(balance);
        String discount = "";
        // The discount is stored as a whole-number percentage with one trailing zero dropped. 0.85
        // becomes 85.00, rounds up to 85 and stays 85. 0.9 becomes 90.0, rounds to 90 and is
        // stored as 9. 0.853 rounds up to 86. An empty ldiscount stores an empty discount.
        if (!"".equals(ldiscount)) {
            BigDecimal b1;
            BigDecimal b2 = new BigDecimal(ldiscount);
            b1 = new BigDecimal(100);
            if (b2 != null) {
                b2 = b1.multiply(b2);
                if (b2 != null) {
                    ldiscount = b2.setScale(0, RoundingMode.CEILING) + "";
                    String lastDigit = ldiscount.substring(ldiscount.length() - 1, ldiscount.length());//拿到最后一位
                    if ("0".equals(lastDigit)) {
                        discount = ldiscount.substring(0, ldiscount.length() - 1);
                    } else {
                        discount = ldiscount;
                    }
                }
            }
        }
        LSSP.setDiscount(discount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BalanceErrorEvent event) {
        LoadDialog.dismiss(mContext);
        Long code = event.getCode();
        // Code 999 marks the refresh as started here and asks for a new token with the stored user
        // id and access token. Other codes only show the server message.
        if (code == 999) {
            isDepositList = true;
            String userId = LSSP.getUserId();
            String accessToken = LSSP.getAccessToken();
            Log.e(TAG, "执行了刷新token的请求:BalanceErrorEvent= " + userId);
            RefreshTokenAPI tokenAPI = new RefreshTokenAPI(userId, accessToken);
        } else {
            ToastUtils.showShortToast(mContext, event.getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenEvent event) {
        Log.e(TAG, "RefreshTokenEvent");
        // The new token is saved before both requests are sent again, and the flag is cleared so a
        // later refresh does not repeat them.
        if (isDepositList) {
            LSSP.setAccessToken(event.getAccessToken());
            DepositListAPI depositListAPI = new DepositListAPI();
            UserMemberAPI userMemberAPI = new UserMemberAPI(1);
            isDepositList = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenErrorEvent event) {
        Log.e(TAG, "RefreshTokenErrorEvent: "+event.getCode() );
        // The message is shown only for a refresh that this screen started.
        if (isDepositList) {
            LoadDialog.dismiss(mContext);
            ToastUtils.showShortToast(mContext, event.getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateMoneyEvent event) {
        // Fetches the list and member info again, so the balance and stored LSSP values update
        // when the BalanceEvent arrives. No loading dialog is shown on this path.
        DepositListAPI depositListAPI = new DepositListAPI();
        UserMemberAPI userMemberAPI = new UserMemberAPI(1);
    }

}
