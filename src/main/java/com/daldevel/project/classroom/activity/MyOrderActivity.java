/*
 * Shows the user's course orders for one month in a list, lets the user pick the month with a date
 * picker, and opens an order detail screen when a row is tapped. initData sets up the list, fills
 * startTime through initDate and sends the first request for the current month. Picking a month
 * sends the request again. Responses arrive through the EventBus subscribers, which switch between
 * the list and the empty-state text. An error with code 999 starts a token refresh, and a
 * successful refresh requests the same month again from the shared startTime.
 */
package com.daldevel.project.classroom.activity;

import android.content.Intent;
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
import com.daldevel.project.classroom.api.CourseOrderListAPI;
import com.daldevel.project.classroom.api.RefreshTokenAPI;
import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.event.CourseOrderErrorEvent;
import com.daldevel.project.classroom.event.CourseOrderItemEvent;
import com.daldevel.project.classroom.event.CourseOrderListEvent;
import com.daldevel.project.classroom.event.RefreshTokenErrorEvent;
import com.daldevel.project.classroom.event.RefreshTokenEvent;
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

/**
 * Implements the adapter's item callback so that row taps come back to setItemClick.
 */
public class MyOrderActivity extends MyBaseActivity implements RcvPurchaseRecordAdapter.onItemInterface {


    @BindView(R.id.tv_purchase_title)
    TextView tvPurchaseTitle;
    @BindView(R.id.tv_select_time)
    TextView tvSelectTime;
    @BindView(R.id.rl_select_time)
    RelativeLayout rlSelectTime;
    @BindView(R.id.rcv_purchase)
    RecyclerView rcvPurchase;
    @BindView(R.id.tv_no_date)
    TextView tvNoDate;
    @BindView(R.id.ll_purchase_record)
    LinearLayout llPurchaseRecord;

    private Unbinder bind;
    private CustomDatePicker customDatePicker1;
    /**
     * Selected time in the picker's yyyy-MM-dd HH:mm form. Its first seven characters, yyyy-MM,
     * are the month sent with every order-list request, including the retry after a token refresh.
     */
    private String startTime;
    /**
     * Set once a month is picked or a 999 error starts a token refresh. The refresh handlers act
     * only while it is true, and nothing in this class sets it back to false.
     */
    private boolean isCourseOrderList = false;

    private String TAG = "MyOrderActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_record;
    }

    @Override
    protected void initData() {
        // The list starts shown and the empty text hidden until the first response decides which
        // one stays.
        tvNoDate.setVisibility(View.GONE);
        rcvPurchase.setVisibility(View.VISIBLE);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        rcvPurchase.setLayoutManager(layout);

        boolean hasNavigationBar = AppUtil.deviceHasNavigationBar();
        if (hasNavigationBar) {
            NavigationBar.assistActivity(llPurchaseRecord);
        }
        // Must run before the request below, because startTime stays null until initDate sets it
        // and substring would throw.
        initDate();
        LoadDialog.show(mContext);
        // Only the yyyy-MM month part is passed. The object is not kept, and the outcome is
        // handled when a CourseOrderListEvent or CourseOrderErrorEvent reaches this activity.
        CourseOrderListAPI api = new CourseOrderListAPI(startTime.substring(0, 7));
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Seeds startTime with the current time and builds a month-only picker that runs from its
     * fixed earliest value up to now.
     */
    private void initDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        String now = sdf.format(new Date());
        startTime = now;
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // Storing the choice makes later retries and the next opening of the picker use
                // this month.
                startTime = time;
                LoadDialog.show(mContext);
                isCourseOrderList = true;
                // substring(0, 4) takes the year and substring(5, 7) the month, skipping the dash
                // between them, and the two are joined with 年 and 月.
                tvSelectTime.setText(time.substring(0, 4) + "年" + time.substring(5, 7) + "月");
                CourseOrderListAPI api = new CourseOrderListAPI(startTime.substring(0, 7));

            }
        }, "2015-01-01 00:00", now, -1);
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(false); // 不允许循环滚动
        customDatePicker1.setVisibleType("month");
    }

    @OnClick({R.id.rl_select_time, R.id.tv_select_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_select_time:
            case R.id.tv_select_time:
                // Opens the picker at the last chosen time.
                customDatePicker1.show(startTime);
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CourseOrderListEvent event) {
        LoadDialog.dismiss(mContext);
        List<CourseOrderItemEvent> courseOrderItemEvents = event.getCourseOrderItemEvents();
        if (courseOrderItemEvents.size() > 0) {
            tvNoDate.setVisibility(View.GONE);
            rcvPurchase.setVisibility(View.VISIBLE);
        } else {
            tvNoDate.setVisibility(View.VISIBLE);
            rcvPurchase.setVisibility(View.GONE);
        }
        // A new adapter is built for each response, and the item callback is attached after it so
        // that row taps reach setItemClick.
        RcvPurchaseRecordAdapter adapter = new RcvPurchaseRecordAdapter(this, courseOrderItemEvents, -1);
        rcvPurchase.setAdapter(adapter);
        adapter.setItemClick(this);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CourseOrderErrorEvent event) {
        // For code 999 the loading dialog stays open while a token refresh is requested with the
        // stored user id and access token. Any other code ends the load with the empty state and
        // the server message.
        if (event.getCode() == 999) {
            isCourseOrderList = true;
            String userId = LSSP.getUserId();
            String accessToken = LSSP.getAccessToken();
            Log.e(TAG, "执行了刷新token的请求:BalanceErrorEvent= " + userId);
            RefreshTokenAPI tokenAPI = new RefreshTokenAPI(userId, accessToken);
        } else {
            LoadDialog.dismiss(mContext);
            tvNoDate.setVisibility(View.VISIBLE);
            rcvPurchase.setVisibility(View.GONE);
            ToastUtils.showShortToast(mContext, event.getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenEvent event) {
        Log.d(TAG, "onEventMainThread: RefreshTokenEvent");
        // The new token is saved and the month in startTime requested again only after this screen
        // has asked for the refresh.
        if (isCourseOrderList) {
            LSSP.setAccessToken(event.getAccessToken());
            CourseOrderListAPI api = new CourseOrderListAPI(startTime.substring(0, 7));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenErrorEvent event) {
        // A failed refresh ends the load the same way as an order error with any code other than
        // 999.
        if (isCourseOrderList) {
            LoadDialog.dismiss(mContext);
            tvNoDate.setVisibility(View.VISIBLE);
            rcvPurchase.setVisibility(View.GONE);
            ToastUtils.showShortToast(mContext, event.getMsg());
        }
    }

    @Override
    public void setItemClick(View view, int position) {
        // Every row opens the same detail screen with a plain intent.
        startActivity(new Intent(mContext, OrderDetailActivity.class));
    }
}
