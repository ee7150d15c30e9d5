/*
 * Read-only profile screen. initData fills in the name, zone code and mobile number, email,
 * nominate code and avatar from the values stored in LSSP. The only button opens
 * UserCancelActivity, and only when an access token is stored. The EventBus subscriber methods and
 * onActivityResult have empty bodies.
 */
package com.daldevel.project.classroom.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.event.RefreshTokenErrorEvent;
import com.daldevel.project.classroom.event.RefreshTokenEvent;
import com.daldevel.project.classroom.event.UserUpdateEvent;
import com.daldevel.project.classroom.utils.RotateTransformation;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心--账户信息--个人信息
 */
public class UserInformationActivity extends MyBaseActivity {

    @BindView(R.id.tv_user_head)
    CircleImageView tvUserHead;
    @BindView(R.id.cv_user_name)
    TextView ctUserName;
    @BindView(R.id.cv_user_mobile)
    TextView ctUserMobile;
    @BindView(R.id.cv_user_email)
    TextView ctUserEmail;
    @BindView(R.id.cv_user_nominateCode)
    TextView ctUserNominateCode;
    @BindView(R.id.btn_cancel_account)
    Button btnCancelAccount;
    private PopupWindow popupWindow;
    private String TAG = "UserInformationActivity";
    private String headImg = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_information;
    }
    @Override
    protected void initData() {
        ctUserName.setText(LSSP.getUserName());
        // Zone code and account joined by a dash, the same format the deletion screen shows.
        ctUserMobile.setText(LSSP.getZoneCode() + "-" + LSSP.getUserAccount());
        ctUserEmail.setText(LSSP.getEmail());
        ctUserNominateCode.setText(LSSP.getNominateCode());
        String userHead = LSSP.getUserHead();
        // With a null or empty URL the view keeps its default image. Otherwise backslashes are
        // stripped and the image is turned 90 degrees, as on the edit screen.
        if (!TextUtils.isEmpty(userHead)) {
            //显示图片信息
            Glide.with(mContext).load(userHead.replace("\\", "")).transform(new RotateTransformation(mContext, 90)).into(tvUserHead);
        }
    }


    @OnClick(R.id.btn_cancel_account)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel_account:
                String accessToken = LSSP.getAccessToken();
                // Without a stored token the deletion screen is not opened, and a login prompt is
                // shown instead.
                if (!TextUtils.isEmpty(accessToken)) {
                    startActivity(new Intent(this, UserCancelActivity.class));
                } else {
                    ToastUtils.showShortToast(mContext, getResources().getString(R.string.please_login_app));
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * These subscribers have empty bodies, so token and update events reaching this screen change
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserUpdateEvent event) {


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenErrorEvent event) {

    }


    /**
     * Overridden with an empty body and no call to super, so results delivered to this activity
     * are dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
