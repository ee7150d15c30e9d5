/*
 * Shows an order detail screen built from activity_order_detail. initData only hides the
 * right-hand title button and sets the title text. In this class the other bound views for order,
 * user, course and payment details stay as the layout defines them.
 */
package com.daldevel.project.classroom.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.daldevel.project.classroom.R;

public class OrderDetailActivity extends MyBaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.iv_customer_picture)
    ImageView ivCustomerPicture;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_order_information)
    TextView tvOrderInformation;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_pbone)
    TextView tvUserPbone;
    @BindView(R.id.tv_user_email)
    TextView tvUserEmail;
    @BindView(R.id.tv_user_remarks)
    TextView tvUserRemarks;
    @BindView(R.id.tv_course_information)
    TextView tvCourseInformation;
    @BindView(R.id.tv_course_name)
    TextView tvCourseName;
    @BindView(R.id.tv_course_price)
    TextView tvCoursePrice;
    @BindView(R.id.tv_course_time)
    TextView tvCourseTime;
    @BindView(R.id.tv_course_address)
    TextView tvCourseAddress;
    @BindView(R.id.tv_payaway)
    TextView tvPayaway;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initData() {
        tvRight.setVisibility(View.GONE);
        // The title is a fixed literal, and nothing from the starting intent is read here.
        tvTitle.setText("訂單詳情");
    }
}
