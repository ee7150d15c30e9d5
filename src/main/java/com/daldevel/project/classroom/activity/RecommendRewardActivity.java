/*
 * Shows the user's recommendation code, invite count and one month's reward records in a vertical
 * list, starting with the current month. initDate sets startTime to the current time as
 * "yyyy-MM-dd HH:mm" and builds a month-only picker. initData must call it before the first
 * request, which sends only the yyyy-MM prefix. Picking a month stores the new time, updates the
 * label and requests again. A 999 error sets isRewardRecord and refreshes the token. The refresh
 * result then resends the request for the same month or, on failure, shows the empty state.
 * onPause and onDestroy clear the flag.
 */
package com.daldevel.project.classroom.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.adapter.RcvPurchaseRecordAdapter;
import com.daldevel.project.classroom.api.RefreshTokenAPI;
import com.daldevel.project.classroom.api.RewardRecordListAPI;
import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.event.RefreshTokenErrorEvent;
import com.daldevel.project.classroom.event.RefreshTokenEvent;
import com.daldevel.project.classroom.event.RewardListItemEvent;
import com.daldevel.project.classroom.event.RewardRecordListErrorEvent;
import com.daldevel.project.classroom.event.RewardRecordListEvent;
import com.daldevel.project.classroom.utils.AppUtil;
import com.daldevel.project.classroom.utils.NavigationBar;
import com.daldevel.project.classroom.view.CustomDatePicker;
import com.daldevel.project.classroom.view.LoadDialog;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendRewardActivity extends MyBaseActivity {

    @BindView(R.id.tv_purchase_title)
    TextView tvPurchaseTitle;
    @BindView(R.id.tv_recommend_code)
    TextView tvRecommendCode;
    @BindView(R.id.tv_invite_number)
    TextView tvInviteNumber;
    @BindView(R.id.tv_select_time)
    TextView tvSelectTime;
    @BindView(R.id.rl_select_time)
    RelativeLayout rlSelectTime;
    @BindView(R.id.rcv_recommend)
    RecyclerView rcvRecommend;
    @BindView(R.id.tv_no_date)
    TextView tvNoDate;

    @BindView(R.id.ll_recommend_reward)
    LinearLayout llRecommendReward;

    private Unbinder bind;
    /**
     * Decides whether a token refresh resends the list request. Set by a picker choice and by any
     * 999 error; cleared when the screen pauses or is destroyed.
     */
    private boolean isRewardRecord = false;
    private CustomDatePicker customDatePicker1;
    /**
     * Full "yyyy-MM-dd HH:mm" text of the chosen time; each request sends only its first seven
     * characters, the year and month.
     */
    private String startTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend;
    }

    @Override
    protected void initData() {
        tvNoDate.setVisibility(View.GONE);
        String nominateCode = LSSP.getNominateCode();
        tvRecommendCode.setText(nominateCode);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        rcvRecommend.setLayoutManager(layout);
        // Has to run before the request below, because startTime is null until it does.
        initDate();
        boolean hasNavigationBar = AppUtil.deviceHasNavigationBar();
        if (hasNavigationBar) {
            NavigationBar.assistActivity(llRecommendReward);

        }
        LoadDialog.show(mContext);
        new RewardRecordListAPI(startTime.substring(0, 7));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing here means a refresh that finishes after the screen leaves the foreground
        // resends nothing.
        isRewardRecord = false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRewardRecord = false;

    }

    /**
     * 初始化日期
     */
    private void initDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        String now = sdf.format(new Date()); // 2010-10-29 12:29
        startTime = now;
        // The picker ranges from the fixed start string up to now. The substrings in the handler
        // assume it returns the same "yyyy-MM-dd HH:mm" layout.
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                LoadDialog.show(mContext);
                startTime = time;
                // Marks this request as resendable should it be refused with 999.
                isRewardRecord = true;
                new RewardRecordListAPI(startTime.substring(0, 7));
                // Characters 0–4 are the year and 5–7 the month, shown with the 年 and 月 suffixes.
                tvSelectTime.setText(time.substring(0, 4) + "年" + time.substring(5, 7) + "月");
            }
        }, "2015-01-01 00:00", now, -1);
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(false); // 不允许循环滚动
        customDatePicker1.setVisibleType("month");//yyyy-M
    }


    @OnClick({R.id.rl_select_time, R.id.tv_select_time, R.id.tv_recommend_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_select_time:
            case R.id.tv_select_time:
                // Opens the picker at the last chosen time.
                customDatePicker1.show(startTime + "");
                break;
            case R.id.tv_recommend_code:
                break;
        }
    }

    /**
     * 推荐奖励数据返回
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RewardRecordListEvent event) {
        LoadDialog.dismiss(mContext);
        String inviteCount = event.getInviteCount();
        String nominateCode = event.getNominateCode();
        List<RewardListItemEvent> list = event.getList();
        // An empty list swaps the list view for the no-data text; a non-empty one swaps them back.
        if (list.size() > 0) {
            tvNoDate.setVisibility(View.GONE);
            rcvRecommend.setVisibility(View.VISIBLE);
        } else {
            tvNoDate.setVisibility(View.VISIBLE);
            rcvRecommend.setVisibility(View.GONE);
        }
        tvInviteNumber.setText(inviteCount + " 人");
        tvRecommendCode.setText(nominateCode);
        // The adapter is replaced on every reply, not updated in place.
        rcvRecommend.setAdapter(new RcvPurchaseRecordAdapter(this, list, 1, ""));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RewardRecordListErrorEvent event) {
        // 999 triggers a refresh with the stored user id and token, leaving the dialog up for the
        // resent request. Other codes end the load with the empty state and a message.
        if (event.getCode() == 999) {
            isRewardRecord = true;
            String userId = LSSP.getUserId();
            String accessToken = LSSP.getAccessToken();
            Log.e("token", "执行了刷新token的请求:BalanceErrorEvent= " + userId);
                new RefreshTokenAPI(userId, accessToken);
        } else {
            LoadDialog.dismiss(mContext);
            tvNoDate.setVisibility(View.VISIBLE);
            rcvRecommend.setVisibility(View.GONE);
            ToastUtils.showShortToast(mContext, event.getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenEvent event) {
        // isRewardRecord is not cleared here, so every refresh while the flag stays set resends
        // the current month.
        if (isRewardRecord) {
            LSSP.setAccessToken(event.getAccessToken());
            new RewardRecordListAPI(startTime.substring(0, 7));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenErrorEvent event) {
        // Handled only when this screen had a request waiting; it ends in the empty state and the
        // refresh error's message.
        if (isRewardRecord) {
            LoadDialog.dismiss(mContext);
            tvNoDate.setVisibility(View.VISIBLE);
            rcvRecommend.setVisibility(View.GONE);
            ToastUtils.showShortToast(mContext, event.getMsg());
        }

    }
}
