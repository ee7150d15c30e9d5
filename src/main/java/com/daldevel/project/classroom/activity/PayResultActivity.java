/*
 * Shows a payment result screen with a fixed title and a hidden right-hand header view. "Look
 * order" opens MyOrderActivity, and "back" closes this screen.
 */
package com.daldevel.project.classroom.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldevel.project.classroom.R;

public class PayResultActivity extends MyBaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_order_code)
    TextView tvOrderCode;
    @BindView(R.id.tv_look_order)
    TextView tvLookOrder;
    @BindView(R.id.tv_back)
    TextView tvBack;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initData() {
        tvRight.setVisibility(View.GONE);
        tvTitle.setText("支付結果");
    }

    @OnClick({R.id.tv_look_order,R.id.tv_back})
    public void onViewClicked(View view) {
        // Opening the order list does not finish this activity, so going back from MyOrderActivity
        // returns here. Any other view id does nothing.
        switch (view.getId()) {
            case R.id.tv_look_order:
                //查看訂單
                Intent lookOrderIntent = new Intent(mContext,MyOrderActivity.class);
                startActivity(lookOrderIntent);
                break;
            case R.id.tv_back:
                finish();
                break;
            default:
        }
    }
}
