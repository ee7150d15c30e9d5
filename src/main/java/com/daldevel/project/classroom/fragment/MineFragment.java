/*
 * Shows the account page: a four-column shortcut grid, a vertical list of five entries, and a
 * header that switches between logged-in and logged-out views based on the access token and user
 * name stored in LSSP. Clicks on the shortcuts, settings and avatar open other activities only
 * when an access token is stored; otherwise they show a please-login toast. Logging out goes
 * through a confirm popup that creates LogoutAPI. EventBus subscribers then update the header. A
 * LogoutEvent with code 999 starts a token refresh, and the RefreshTokenEvent handler repeats the
 * logout while isLogout is set.
 */
package com.daldevel.project.classroom.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.activity.ClassScheduleActivity;
import com.daldevel.project.classroom.activity.CustomerServiceActivity;
import com.daldevel.project.classroom.activity.LoginActivity;
import com.daldevel.project.classroom.activity.MemberActivity;
import com.daldevel.project.classroom.activity.MessageNotifyActivity;
import com.daldevel.project.classroom.activity.MyOrderActivity;
import com.daldevel.project.classroom.activity.MyWalletActivity;
import com.daldevel.project.classroom.activity.RecommendRewardActivity;
import com.daldevel.project.classroom.activity.RegisterActivity;
import com.daldevel.project.classroom.activity.ShoppingCartActivity;
import com.daldevel.project.classroom.activity.SuggestionActivity;
import com.daldevel.project.classroom.activity.UpdateInformationActivity;
import com.daldevel.project.classroom.activity.UserInformationActivity;
import com.daldevel.project.classroom.adapter.RcvUserOnesAdapter;
import com.daldevel.project.classroom.adapter.RcvUserTwoAdapter;
import com.daldevel.project.classroom.api.LogoutAPI;
import com.daldevel.project.classroom.api.RefreshTokenAPI;
import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.event.LoginUpdateDataEvent;
import com.daldevel.project.classroom.event.LogoutEvent;
import com.daldevel.project.classroom.event.RefreshHeadEvent;
import com.daldevel.project.classroom.event.RefreshTokenErrorEvent;
import com.daldevel.project.classroom.event.RefreshTokenEvent;
import com.daldevel.project.classroom.utils.AppUtil;
import com.daldevel.project.classroom.utils.FullyLinearLayoutManager;
import com.daldevel.project.classroom.utils.RotateTransformation;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends MyBaseFragment implements RcvUserTwoAdapter.onItemInterface, RcvUserOnesAdapter.onItemInterface {

    @BindView(R.id.cv_user_head)
    CircleImageView cvUserHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_huiyuan)
    TextView tvHuiyuan;
    @BindView(R.id.ll_logined)
    LinearLayout llLogined;
    @BindView(R.id.tv_login)
    Button tvLogin;
    @BindView(R.id.tv_register)
    Button tvRegister;
    @BindView(R.id.ll_no_login)
    LinearLayout llNoLogin;
    @BindView(R.id.ll_exit_login)
    LinearLayout llExitLogin;
    @BindView(R.id.rcv_user_mine)
    RecyclerView rcvUserMineOne;
    @BindView(R.id.rcv_user_information)
    RecyclerView rcvUserInformation;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    Unbinder unbinder;

    private String TAG = "MineFragment";

    /**
     * Set only when a LogoutEvent with code 999 starts a token refresh, so the RefreshTokenEvent
     * handler knows the new token is for retrying the logout. It is cleared when that retry
     * starts, when the fragment pauses or is destroyed, and when a menu item is clicked.
     */
    private boolean isLogout = false;

    @Override
    protected void init() {
        // With nested scrolling turned off, the info list does not run its own nested scroll and
        // moves with the page instead.
        rcvUserInformation.setNestedScrollingEnabled(false);
        // The logout row stays hidden until the login check below or a LoginUpdateDataEvent shows
        // it.
        llExitLogin.setVisibility(View.GONE);
        // Four columns for the shortcut grid, whose clicks come back to setUserOneItemClick.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getContext(), 4);
        rcvUserMineOne.setLayoutManager(gridLayoutManager1);
        RcvUserOnesAdapter userOnes = new RcvUserOnesAdapter(getContext());
        rcvUserMineOne.setAdapter(userOnes);
        userOnes.setUserOneItemClick(this);


        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvUserInformation.setLayoutManager(linearLayoutManager);
        RcvUserTwoAdapter userTwo = new RcvUserTwoAdapter(getContext());
        rcvUserInformation.setAdapter(userTwo);
        userTwo.setUserTwoItemClick(this);

        // The header switches to the logged-in view only when both token and user name are
        // non-empty; a token with an empty name still shows the login and register buttons.
        String accessToken = LSSP.getAccessToken();
        String userName = LSSP.getUserName();

        Log.d(TAG, "init: name=" + userName);
        if(!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(userName)){
            llNoLogin.setVisibility(View.GONE);
            llLogined.setVisibility(View.VISIBLE);
            tvUserName.setText(userName);
            // The VIP name is shown after a "v " prefix.
            tvHuiyuan.setText("v "+LSSP.getVipName());
            llExitLogin.setVisibility(View.VISIBLE);
            String userHead = LSSP.getUserHead();
            if(!TextUtils.isEmpty(userHead)) {
                // Every backslash is stripped from the stored avatar URL before loading, so
                // a\/b.jpg becomes a/b.jpg, and RotateTransformation is applied with 90. The login
                // and head-refresh handlers repeat the same load.
                Glide.with(mContext).load(userHead.replace("\\","")).transform(new RotateTransformation(mContext,90)).into(cvUserHead);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag here means a RefreshTokenEvent delivered after the page leaves the
        // foreground does not restart the logout.
        isLogout=false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        isLogout = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Settings and avatar require a stored access token, while login and register open
     * unconditionally.
     */
    @OnClick({R.id.tv_login, R.id.tv_register, R.id.iv_setting, R.id.ll_exit_login, R.id.cv_user_head})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_setting:
                String accessToken = LSSP.getAccessToken();
                if(!TextUtils.isEmpty(accessToken)){
                    startActivity(new Intent(getContext(), UpdateInformationActivity.class));
                }else{
                    ToastUtils.showShortToast(mContext,getResources().getString(R.string.please_login_app));
                }
                break;
            case R.id.tv_login:
                startActivity(new Intent(getContext(), LoginActivity.class));
                break;
            case R.id.tv_register:
                startActivity(new Intent(getContext(), RegisterActivity.class));
                break;
            case R.id.cv_user_head:
                String accessToken1 = LSSP.getAccessToken();
                if(!TextUtils.isEmpty(accessToken1)){
                    startActivity(new Intent(getContext(), UserInformationActivity.class));
                }else{
                    ToastUtils.showShortToast(mContext,getResources().getString(R.string.please_login_app));
                }
                break;
            case R.id.ll_exit_login:
                showExitLogout();
                break;
            default:
                break;
        }
    }


    /**
     * Shows a centred logout confirmation popup while the rest of the window is dimmed.
     */
    private void showExitLogout() {

        AppUtil.getScreenWidth(mContext);

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_save_layout, null, false);

        // The last argument makes the popup focusable, so it receives input while shown.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
        TextView tvConfire = contentView.findViewById(R.id.tv_confirm);

        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        // Dims the window to 0.3 alpha. The dismiss listener restores 1.0, so closing through
        // either cancel or confirm undoes the dimming.
        AppUtil.setBackgroundAlpha(mContext, 0.3f);
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AppUtil.setBackgroundAlpha(mContext, 1.0f);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tvConfire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出登录
                new LogoutAPI();
                // Dismissing right after creating LogoutAPI restores the background through the
                // dismiss listener.
                popupWindow.dismiss();
            }
        });

    }

    @Override
    public void setUserTwoItemClick(View view, int position) {
        // Only the access token is checked here, unlike init, which also needs a user name.
        // Positions 0 to 4 map to the five list entries, and any other position does nothing.
        String accessToken = LSSP.getAccessToken();
        if(!TextUtils.isEmpty(accessToken)){
            // Opening another screen drops any pending logout retry.
            isLogout = false;
            switch (position) {
                case 0:
                    startActivity(new Intent(getContext(), MemberActivity.class));
                    break;
                case 1:
                    startActivity(new Intent(getContext(), MyOrderActivity.class));
                    break;
                case 2:
                    startActivity(new Intent(getContext(), RecommendRewardActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(getContext(), CustomerServiceActivity.class));
                    break;
                case 4:
                    startActivity(new Intent(getContext(), SuggestionActivity.class));
                    break;
            }
        }
        else{
            ToastUtils.showShortToast(mContext,getResources().getString(R.string.please_login_app));
        }
    }

    @Override
    public void setUserOneItemClick(View view, int position) {
        // Uses the same token gate as the list. Positions 0 to 3 open the four grid shortcuts, and
        // other positions are ignored.
        String accessToken = LSSP.getAccessToken();
        if(!TextUtils.isEmpty(accessToken)){
            isLogout = false;
            switch (position) {
                case 0:
                    startActivity(new Intent(getContext(), ShoppingCartActivity.class));
                    break;
                case 1:
                    startActivity(new Intent(getContext(), MyWalletActivity.class));
                    break;
                case 2:
                    startActivity(new Intent(getContext(), ClassScheduleActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(getContext(), MessageNotifyActivity.class));
                    break;
            }
        }else{
            ToastUtils.showShortToast(mContext,getResources().getString(R.string.please_login_app));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUpdateDataEvent eventData) {
        // Runs on the main thread as declared, so it updates views directly. It reads the name,
        // VIP name and avatar from LSSP rather than from the event.
        llNoLogin.setVisibility(View.GONE);
        llLogined.setVisibility(View.VISIBLE);
        tvUserName.setText(LSSP.getUserName());
        tvHuiyuan.setText("v "+LSSP.getVipName());
        llExitLogin.setVisibility(View.VISIBLE);
        String userHead = LSSP.getUserHead();
        if(!TextUtils.isEmpty(userHead)) {
            Glide.with(mContext).load(userHead.replace("\\","")).transform(new RotateTransformation(mContext,90)).into(cvUserHead);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event) {
        // Code 999 does not log out directly. It marks the logout as pending and calls
        // RefreshTokenAPI with the stored user id and token, and the RefreshTokenEvent handler
        // then repeats LogoutAPI. Any other code clears the name and token and restores the
        // logged-out header with the default avatar.
        if(event.getCode() == 999){
            isLogout = true;
            String userId = LSSP.getUserId();
            String accessToken = LSSP.getAccessToken();
            Log.e("token","执行了刷新token的请求:BalanceErrorEvent= "+userId);
            new RefreshTokenAPI(userId,accessToken);
        }else {
            LSSP.setUserName("");
            LSSP.setAccessToken("");
            cvUserHead.setImageResource(R.drawable.default_head);
            llExitLogin.setVisibility(View.GONE);
            llLogined.setVisibility(View.GONE);
            llNoLogin.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenEvent eventData) {
        Log.e(TAG,":请求到新的token");
        // Only a refresh started by the 999 path leads to a retry. The flag is cleared before the
        // call, so a second RefreshTokenEvent does not send another logout.
        if(isLogout){
            isLogout = false;
            // Stores the refreshed token first, then starts the logout again.
            LSSP.setAccessToken(eventData.getAccessToken());
            //退出登录
            new LogoutAPI();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenErrorEvent eventData) {
        // A failed refresh ends the session locally: the name and token are cleared and the login
        // and register buttons are shown again.
        Log.e(TAG,"RefreshTokenErrorEvent: " + eventData.getCode());
        LSSP.setUserName("");
        LSSP.setAccessToken("");
        llExitLogin.setVisibility(View.GONE);
        llLogined.setVisibility(View.GONE);
        llNoLogin.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshHeadEvent eventData) {
        // Only the avatar is reloaded, from the URL now stored in LSSP; an empty value leaves the
        // current image in place.
        String userHead = LSSP.getUserHead();
        if(!TextUtils.isEmpty(userHead)) {
            Glide.with(mContext).load(userHead.replace("\\","")).transform(new RotateTransformation(mContext,90)).into(cvUserHead);
        }
    }

}
