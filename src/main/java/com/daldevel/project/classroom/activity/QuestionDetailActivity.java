/*
 * Loads one question by id, shows its title and answer, and lets the user like it once. initData
 * reads the "id" extra, shows the load dialog and requests the question. Replies arrive as
 * EventBus events handled on the main thread. A 999 error on either request starts a
 * RefreshTokenAPI call, and the isQuestionFind and isLike flags record which request is waiting
 * for it. RefreshTokenEvent stores the new token and resends that request, while
 * RefreshTokenErrorEvent drops both and shows the message. hasLike blocks further like requests
 * and turns the icon blue.
 */
package com.daldevel.project.classroom.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.api.CustomQuestionFindAPI;
import com.daldevel.project.classroom.api.CustomQuestionLikeAPI;
import com.daldevel.project.classroom.api.RefreshTokenAPI;
import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.event.CustomQuestionErrorEvent;
import com.daldevel.project.classroom.event.CustomQuestionEvent;
import com.daldevel.project.classroom.event.CustomQuestionLikeEvent;
import com.daldevel.project.classroom.event.RefreshTokenErrorEvent;
import com.daldevel.project.classroom.event.RefreshTokenEvent;
import com.daldevel.project.classroom.utils.AppUtil;
import com.daldevel.project.classroom.view.LoadDialog;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuestionDetailActivity extends MyBaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.iv_links)
    ImageView ivLinks;
    @BindView(R.id.tv_replay)
    TextView tvReplay;
    @BindView(R.id.tv_content)
    TextView tvContnet;
    /**
     * Filled from the loaded question or from a 200 like reply; while it is true, tapping the like
     * icon sends nothing.
     */
    boolean hasLike=false;
    /**
     * Set once in initData and reused by every find and like request, including those resent after
     * a token refresh.
     */
    Long id=null;
    // The question while it is awaited, and a like refused with 999: a token refresh sends them
    // again.
    private boolean isQuestionFind = false;
    private boolean isLike = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_detail;
    }

    @Override
    protected void initData() {
        tvTitle.setText("問題詳情");
        tvRight.setVisibility(View.GONE);
        Intent intent =getIntent();
        LoadDialog.show(mContext);
        // Set before the request so that a 999 reply, and the refresh it starts, still count the
        // question as awaited.
        isQuestionFind = true;
        // A missing extra yields 0, which is still sent as the id.
        id=intent.getLongExtra("id",0l);
        new CustomQuestionFindAPI(id);
    }

    //获取customQuestion
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(CustomQuestionEvent event) {
            LoadDialog.dismiss(mContext);
            // Cleared on arrival so a later refresh, for example one started by a refused like,
            // does not fetch the question again.
            isQuestionFind = false;
            tv.setText(event.getTitle());
            tvContnet.setText(event.getAnswer());
            hasLike=event.getHasLike();
            // Only the liked case changes the icon; false leaves the layout's background
            // untouched.
            if (hasLike==true){
                ivLinks.setBackgroundResource(R.drawable.shape_links_bg_blue);
            }
        }

        //获取customQuestion失败
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(CustomQuestionErrorEvent event) {
            // Code 999 is answered with a token refresh using the stored user id and token. The
            // load dialog is left showing until the question asked again arrives.
            if (event.getCode() == 999) {
                String userId = LSSP.getUserId();
                String accessToken = LSSP.getAccessToken();
                    new RefreshTokenAPI(userId, accessToken);
            } else {
                LoadDialog.dismiss(mContext);
                ToastUtils.showShortToast(mContext, event.getMsg());
            }
        }

    @OnClick({R.id.iv_links, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                break;
            case R.id.iv_links:
                //点赞
                if (hasLike==false) {
                    new CustomQuestionLikeAPI(id);
                }
                break;
        }
    }

    //CustomQuestionLike
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CustomQuestionLikeEvent event) {
        LoadDialog.dismiss(mContext);
        // 200 marks the question liked and shows "+1". 999 queues a resend and returns before the
        // icon update. Any other code shows the status text.
        if (event.getCode() == 200) {
            hasLike=true;
            AppUtil.showToast(mContext,"+1");
        } else if (event.getCode() == 999) {
            isLike = true;
            String userId = LSSP.getUserId();
            String accessToken = LSSP.getAccessToken();
                new RefreshTokenAPI(userId, accessToken);
            return;
        } else {
            LoadDialog.dismiss(mContext);
            ToastUtils.showShortToast(mContext, event.getStatus());
        }
        if (hasLike==true){
            ivLinks.setBackgroundResource(R.drawable.shape_links_bg_blue);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenEvent event) {
        // A refresh started by another screen is ignored unless this one has a request waiting.
        if (isQuestionFind || isLike) {
            LSSP.setAccessToken(event.getAccessToken());
        }
        // isQuestionFind is cleared only when the question arrives, so each refresh that comes
        // before that asks for it again.
        if (isQuestionFind) {
            new CustomQuestionFindAPI(id);
        }
        if (isLike) {
            // Cleared first, so one refused like is sent again at most once.
            isLike = false;
            new CustomQuestionLikeAPI(id);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenErrorEvent event) {
        // Reports only when this screen was waiting; both pending requests are then dropped.
        if (isQuestionFind || isLike) {
            isQuestionFind = false;
            isLike = false;
            LoadDialog.dismiss(mContext);
            ToastUtils.showShortToast(mContext, event.getMsg());
        }
    }
}
