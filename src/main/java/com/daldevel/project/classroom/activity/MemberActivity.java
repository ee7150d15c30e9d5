/*
 * Shows the member's name, level and discount, first from the LSSP cache and then from a fresh
 * UserMemberAPI request answered by MemberEvent, which also writes the new values back to LSSP. An
 * error with code 999 starts a token refresh. isUserMember marks that this screen asked for that
 * refresh, so only then does RefreshTokenEvent store the new token and repeat the member request.
 * onPause clears the flag.
 */
package com.daldevel.project.classroom.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.api.RefreshTokenAPI;
import com.daldevel.project.classroom.api.UserMemberAPI;
import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.event.MemberErrorEvent;
import com.daldevel.project.classroom.event.MemberEvent;
import com.daldevel.project.classroom.event.RefreshTokenErrorEvent;
import com.daldevel.project.classroom.event.RefreshTokenEvent;
import com.daldevel.project.classroom.utils.AppUtil;
import com.daldevel.project.classroom.view.RoundImageView;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberActivity extends MyBaseActivity {

    @BindView(R.id.civ_user_header)
    CircleImageView civUserHeader;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.riv_bg)
    RoundImageView rivBg;
    @BindView(R.id.tv_member_name)
    TextView tvMemberLevel;
    @BindView(R.id.tv_tobe_member)
    Button tvTobeMember;
    @BindView(R.id.tv_member_discount)
    TextView tvMemberDiscount;

    /**
     * Set when a 999 error has started a token refresh. RefreshTokenEvent consumes it and onPause
     * clears it, so refresh answers this screen did not ask for are ignored.
     */
    private boolean isUserMember = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member;
    }

    @Override
    protected void initData() {
        tvUserName.setText(LSSP.getUserName());
        tvMemberLevel.setText(LSSP.getVipName());
        //默认折扣
        String vipId = LSSP.getVipId();
        String discount = LSSP.getDiscount();
        // The cached discount is stored without its suffix (see MemberEvent), so the suffix is
        // appended here; an empty cache shows 暫無.
        if ("".equals(discount)) {
            tvMemberDiscount.setText("暫無");
        } else {
            discount=discount+"折";
            tvMemberDiscount.setText(discount);
        }

        // The stored id decides first; MemberEvent checks the fresh id again.
        if ("2".equals(vipId)) {
            tvTobeMember.setVisibility(View.GONE);
        }
        new UserMemberAPI(-1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isUserMember = false;
    }

    @OnClick({R.id.tv_member_name, R.id.tv_tobe_member})
    public void onViewClicked(View view) {
        // Only the apply button is handled; a click on the level text matches no case and does
        // nothing.
        switch (view.getId()) {
            case R.id.tv_tobe_member:
                startActivity(new Intent(this, BeMemberActivity.class));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MemberEvent event) {
        String lName = event.getlName();
        String vipId = event.getVipId();
        String mobile = event.getMobile();
        String avatar = event.getAvatar();
        String name = event.getName();
        String identityCard = event.getIdentityCard();
        String money = event.getMoney();
        event.getStatus();
        String ldiscount = event.getLdiscount();

        LSSP.setMoney(AppUtil.changeF2Y(mContext, money));
        LSSP.setUserAccount(mobile);
        LSSP.setUserName(name);
        LSSP.setUserHead(avatar);
        LSSP.setVipName(lName);
        LSSP.setVipId(vipId);
        LSSP.setIdentityCard(identityCard);

        tvMemberLevel.setText(lName);
        tvUserName.setText(name);
        // A gold member has nothing to apply for, also when the level changed since the last visit.
        if ("2".equals(vipId)) {
            tvTobeMember.setVisibility(View.GONE);
        }
        // ldiscount is a fraction that becomes a whole-number 折 value. For example, "0.85" times
        // 100 is 85.00, which rounds up to 85. "0.9" gives 90, and dropping its trailing 0 leaves
        // 9. "0.855" gives 85.5, which rounds up to 86. Only one trailing zero is removed, so "1"
        // yields 10. A non-numeric string makes the BigDecimal constructor throw
        // NumberFormatException.
        String discount="";
        if(!"".equals(ldiscount)){
            BigDecimal multiplier = new BigDecimal(ldiscount);
            BigDecimal multiplicand = new BigDecimal(100);
            if (multiplier != null) {
                BigDecimal result = multiplicand.multiply(multiplier);
                if(result!=null){
                     discount = result.setScale(0,RoundingMode.CEILING)+"";
                    //判断最后一位是否为0
                    String last=discount.substring(discount.length()-1,discount.length());
                    if("0".equals(last)){
                        discount=discount.substring(0,discount.length()-1);
                    }
                }
            }
            tvMemberDiscount.setText(discount+"折");
            // Stored without the suffix, which initData appends when it reads the cache.
            LSSP.setDiscount(discount);
        }else{
            tvMemberDiscount.setText("暫無");
        }
        Log.e("test", "onEventMainThread:折扣== "+discount);

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MemberErrorEvent event) {
        // Only code 999 starts a refresh, using the stored user id and token; any other code just
        // shows the message.
        if (event.getCode() == 999) {
            //token过期，请求刷新
            isUserMember = true;
            String id = LSSP.getUserId();
            String accessToken = LSSP.getAccessToken();
            Log.e("token", "执行了刷新token的请求:BalanceErrorEvent= " + id);
            new RefreshTokenAPI(id, accessToken);
        } else {
            ToastUtils.showShortToast(mContext, event.getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenEvent event) {
        // The flag is cleared before the request is repeated, so one 999 error leads to at most
        // one reload.
        if (isUserMember) {
            isUserMember = false;
            LSSP.setAccessToken(event.getAccessToken());
            new UserMemberAPI(-1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenErrorEvent event) {
        // Failed refreshes are reported only when this screen started the refresh.
        if (isUserMember) {
            ToastUtils.showShortToast(mContext, event.getMsg());
        }
    }
}
