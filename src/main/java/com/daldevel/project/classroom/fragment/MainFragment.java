/*
 * Home screen that lists the courses for one month, picked with a month picker. The chosen time
 * lives in startTime as a yyyy-MM-dd HH:mm string, and its first seven characters (yyyy-MM) go to
 * CourseListAPI. That request is made on start, on pull-to-refresh, on each picker choice and
 * after a LoginUpdateDataEvent. CourseListEvent and CourseListErrorEvent are handled on the main
 * thread; each stops the spinner, closes the loading dialog and switches between the list and the
 * no-data text. A course's detail page opens only when an access token is stored.
 */
package com.daldevel.project.classroom.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.activity.CourseDetailActivity;
import com.daldevel.project.classroom.adapter.EpvForMainfragmentAdapter;
import com.daldevel.project.classroom.adapter.RcvMainfragmentAdapter;
import com.daldevel.project.classroom.api.CourseListAPI;
import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.event.CourseItemEvent;
import com.daldevel.project.classroom.event.CourseListErrorEvent;
import com.daldevel.project.classroom.event.CourseListEvent;
import com.daldevel.project.classroom.event.LoginUpdateDataEvent;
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
 * 首页，展示课程列表
 *
 */

public class MainFragment extends MyBaseFragment implements
        EpvForMainfragmentAdapter.OnChlidClick,
        EpvForMainfragmentAdapter.OnPartentClick {


    @BindView(R.id.epv_mainfragment)
    ExpandableListView epvMainfragment;
    @BindView(R.id.rcv_mainfragment)
    RecyclerView rcvMainfragment;
    @BindView(R.id.tv_date)
    TextView tvDate; //时间
    /**
     * Created in initDate, which init calls before any click can reach onViewClicked.
     */
    private CustomDatePicker customDatePicker1; //时间选择器
    @BindView(R.id.rl_select_time)
    RelativeLayout rlSelectTime; //点击选择时间的区域
    @BindView(R.id.mainfragment_srl)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_no_date)
    TextView tvNoDate;


    /**
     * Filled by initDate with the current time. Until then it is empty, so substring(0, 7) on it
     * would throw.
     */
    private String startTime = ""; // 日期字符串
    private int lastVisibleItem;
    private boolean isCourseList = false;


    @Override
    protected void init() {
        tvNoDate.setVisibility(View.GONE);
        rcvMainfragment.setVisibility(View.VISIBLE);

        // initDate must run first, because it fills startTime, which the request below cuts down
        // to yyyy-MM.
        initDate();
        LinearLayoutManager layout = new LinearLayoutManager(mContext);

        layout.setOrientation(LinearLayoutManager.VERTICAL);
        rcvMainfragment.setLayoutManager(layout);


        setRefreshing();

        LSSP.getAccessToken();
        // For a value in yyyy-MM-dd HH:mm form, characters 0 to 7 give yyyy-MM, so only the year
        // and month are sent.
        new CourseListAPI(startTime.substring(0, 7));


    }

    @Override
    public void onPause() {
        super.onPause();
        isCourseList = false;
    }

    /**
     * 下拉刷新
     */
    private void setRefreshing() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Uses whatever month is held in startTime, so a refresh reloads the month last picked
        // rather than the current one.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new CourseListAPI(startTime.substring(0, 7));

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }


    private void initDate() {
        //当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        String now = sdf.format(new Date());
        // The substring offsets used below rely on this pattern: characters 0 to 4 are the year
        // and 5 to 7 the month.
        startTime = now;


        // Builds the label as year 年 month 月 from the fixed offsets of the formatted time.
        tvDate.setText(startTime.substring(0, 4) + " 年 " + startTime.substring(5, 7) + " 月");


        // The current time is passed as the last time string, and the same value already seeds
        // startTime. The callback below both reloads the list and relabels the date.
        customDatePicker1 = new CustomDatePicker(getActivity(), new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // The dialog shown here is closed by the list or error handler.
                LoadDialog.show(mContext);
                // The picked string replaces startTime, so later refreshes and login reloads use
                // the chosen month. It must keep the yyyy-MM-dd HH:mm layout for the offsets to
                // hold.
                startTime = time;
                new CourseListAPI(startTime.substring(0, 7));

                tvDate.setText(time.substring(0, 4) + " 年 " + time.substring(5, 7) + " 月");
            }
        }, "2017-01-01 00:00", now, -1); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(false); // 不允许循环滚动
        customDatePicker1.setVisibleType("month");

    }


    @OnClick({R.id.rl_select_time, R.id.tv_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_select_time:
            case R.id.tv_date:
                // Opens the picker at the time currently held in startTime.
                customDatePicker1.show(startTime + "");
                break;
        }
    }


    @Override
    public void onSetChildClick(String url) {
        // Only toasts the url handed over by the adapter.
        ToastUtils.showShortToast(getActivity(), url);
    }

    @Override
    public void onSetPartentClick(String url) {
        ToastUtils.showShortToast(getActivity(), url);
    }

    /**
     * 展示课程列表
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CourseListEvent event) {
        // The spinner is cleared only when a pull started this load.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        LoadDialog.dismiss(mContext);
        List<CourseItemEvent> list = event.getItemEvents();
        // An empty list shows the no-data text instead. The adapter is still replaced below, so
        // stale rows are cleared either way.
        if (list.size() > 0) {
            tvNoDate.setVisibility(View.GONE);
            rcvMainfragment.setVisibility(View.VISIBLE);
        } else {
            tvNoDate.setVisibility(View.VISIBLE);
            rcvMainfragment.setVisibility(View.GONE);
        }

        event.getTotal();

        // A fresh adapter and click handler are built for every result.
        RcvMainfragmentAdapter adapter = new RcvMainfragmentAdapter(mContext, list);
        rcvMainfragment.setAdapter(adapter);

        // Login is checked when an item is tapped, not when the list loads, so logging in after
        // the list appears takes effect without a reload.
        adapter.setItemClick(new RcvMainfragmentAdapter.onItemInterface() {
            @Override
            public void setItemClick(View view, String id) {
                Intent intent = new Intent(mContext, CourseDetailActivity.class);
                intent.putExtra("id", id);
                //判断是否登录
                final String access_token = LSSP.getAccessToken();

                // A null or empty token, or the text "null", counts as logged out. In that case it
                // only toasts and the detail page does not open.
                if ("".equals(access_token) || access_token == null || "null".equals(access_token)) {
                    ToastUtils.showShortToast(mContext, "請先登錄");

                } else {
                    startActivity(intent);
                }
            }
        });


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CourseListErrorEvent event) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        LoadDialog.dismiss(mContext);
        // On error the list is hidden and the no-data text shown, whatever was visible before.
        tvNoDate.setVisibility(View.VISIBLE);
        rcvMainfragment.setVisibility(View.GONE);

        ToastUtils.showShortToast(mContext, event.getMsg());
    }

    /**
     * 登录后更新课程列表
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUpdateDataEvent event) {
        // Skips the reload while startTime is still empty, since substring(0, 7) on an empty
        // string throws StringIndexOutOfBoundsException.
        if (!"".equals(startTime)) {
            new CourseListAPI(startTime.substring(0, 7));
        }
    }

}
