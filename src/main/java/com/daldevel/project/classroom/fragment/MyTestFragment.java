/*
 * Shows a month picker and an expandable list whose groups all start expanded, and echoes item
 * clicks as toasts. The header shows the year and month of startTime, which starts as the current
 * time and is replaced by each selection CustomDatePicker returns.
 */
package com.daldevel.project.classroom.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.adapter.EpvForMainfragmentAdapter;
import com.daldevel.project.classroom.view.CustomDatePicker;
import com.daldevel.project.classroom.view.MyExpandableListView;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyTestFragment extends MyBaseFragment implements EpvForMainfragmentAdapter.OnChlidClick, EpvForMainfragmentAdapter.OnPartentClick {

    @BindView(R.id.epv_mainfragment)
    MyExpandableListView epvMainfragment;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.rl_select_time)
    RelativeLayout rlSelectTime;
    @BindView(R.id.tv_no_date)
    TextView tvNoDate;

    /**
     * Holds the selected time in yyyy-MM-dd HH:mm form; the picker reopens at this value.
     */
    private String startTime;
    private CustomDatePicker customDatePicker1;

    @Override
    protected void init() {
        tvNoDate.setVisibility(View.GONE);
        epvMainfragment.setVisibility(View.VISIBLE);
        initDate();
        EpvForMainfragmentAdapter epvForMainfragmentAdapter = new EpvForMainfragmentAdapter();
        epvMainfragment.setAdapter(epvForMainfragmentAdapter);
        // The count is read before any group is expanded, and each index from 0 below it is
        // expanded so the list opens fully.
        int groupCount = epvMainfragment.getCount();
        for (int i = 0; i < groupCount; i++) {
            epvMainfragment.expandGroup(i);
        }
        epvForMainfragmentAdapter.setChildItemClick(this);
        epvForMainfragmentAdapter.setPartentItemClick(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_test;
    }

    private void initDate() {

        // The English locale keeps the digits ASCII, so the fixed substring offsets below hold.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        String now = sdf.format(new Date());

        startTime=now;
        // Characters 0 to 3 hold the year and 5 to 6 the month, so a value of the form yyyy-MM-dd
        // HH:mm is shown as "yyyy 年 MM 月".
        tvDate.setText(now.substring(0,4)+" 年 "+ now.substring(5,7) +" 月");

        // 通过日期字符串初始化日期，格式请用：yyyy-MM-dd HH:mm
        customDatePicker1 = new CustomDatePicker(getActivity(), new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间

                startTime=time;
                // The same offsets apply to the picker's result, which comes back in the same
                // pattern.
                tvDate.setText(time.substring(0,4)+" 年 "+ time.substring(5,7) +" 月");

            }
        }, "2017-01-01 00:00", now, -1); // 初始化开始日期和结束日期

        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(false); // 不允许循环滚动
        customDatePicker1.setVisibleType("month");

    }


    @OnClick({R.id.tv_date, R.id.rl_select_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.rl_select_time:
            case R.id.tv_date:
               // Both the date text and its container open the picker at the last chosen time.
               customDatePicker1.show(startTime + "");
                break;
        }
    }

    @Override
    public void onSetChildClick(String url) {
        // Child and parent clicks only toast the string the adapter passes in.
        ToastUtils.showShortToast(getActivity(), url);
    }

    @Override
    public void onSetPartentClick(String url) {
        ToastUtils.showShortToast(getActivity(), url);
    }
}
