/*
 * Shows the full list of hot questions and opens the detail screen for a tapped row. initData
 * shows the loading dialog, sets isQuestionList and creates CustomQuestionListMoreAPI, and
 * EventBus subscribers on the main thread handle the answers. A list event sets a new adapter, and
 * code 999 starts a token refresh. The refresh events either ask for the list again while
 * isQuestionList is true or clear the flag and show the error.
 */
package com.daldevel.project.classroom.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.adapter.RcvHotQuestionAdapter;
import com.daldevel.project.classroom.api.CustomQuestionListMoreAPI;
import com.daldevel.project.classroom.api.RefreshTokenAPI;
import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.event.CustomQuestionErrorEvent;
import com.daldevel.project.classroom.event.CustomQuestionItemEvent;
import com.daldevel.project.classroom.event.CustomQuestionListMoreEvent;
import com.daldevel.project.classroom.event.RefreshTokenErrorEvent;
import com.daldevel.project.classroom.event.RefreshTokenEvent;
import com.daldevel.project.classroom.view.LoadDialog;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotQuestionActivity extends MyBaseActivity implements RcvHotQuestionAdapter.onItemInterface {
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rcv_hot_question)
    RecyclerView rcvHotQuestion;
    /**
     * True while the list is awaited, so a token refresh asks for it again.
     */
    private boolean isQuestionList = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_question;
    }

    @Override
    protected void initData() {
        tvRight.setVisibility(View.GONE);
        tvTitle.setText("熱門問題");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rcvHotQuestion.setLayoutManager(linearLayoutManager);
        // Dismissed by the list event or a non-999 error. On code 999 it stays up until the list
        // asked again after the token refresh arrives.
        LoadDialog.show(mContext);
        isQuestionList = true;
        CustomQuestionListMoreAPI customQuestionListMoreAPI = new CustomQuestionListMoreAPI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CustomQuestionListMoreEvent customQuestionListMoreEvent) {
        LoadDialog.dismiss(mContext);
        isQuestionList = false;
        // This screen has no empty-state view, so an empty list just leaves the RecyclerView
        // blank. The list must not be null.
        List<CustomQuestionItemEvent> lstCustomQuestionItemEvents = customQuestionListMoreEvent.getCustomQuestionItemEvents();
        RcvHotQuestionAdapter rcvHotQuestionAdapter = new RcvHotQuestionAdapter(mContext, lstCustomQuestionItemEvents);
        rcvHotQuestion.setAdapter(rcvHotQuestionAdapter);
        // Row taps are routed to setItemClick below.
        rcvHotQuestionAdapter.setItemClick(this);
    }



    /**
     * 错误的时候
     *
     * @param customQuestionErrorEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CustomQuestionErrorEvent customQuestionErrorEvent) {
        // On code 999 the dialog stays up and the flag stays true, so a successful refresh makes
        // the request again.
        if (customQuestionErrorEvent.getCode() == 999) {
            String uid = LSSP.getUserId();
            String access_token = LSSP.getAccessToken();
            RefreshTokenAPI refreshTokenAPI = new RefreshTokenAPI(uid, access_token);
        } else {
            // Other errors close the dialog and show the message but leave isQuestionList true, so
            // a refresh success that arrives later still repeats the request.
            LoadDialog.dismiss(mContext);
            ToastUtils.showShortToast(mContext, customQuestionErrorEvent.getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenEvent event) {
        // The stored token is replaced only while the list is still awaited.
        if (isQuestionList) {
            LSSP.setAccessToken(event.getAccessToken());
            new CustomQuestionListMoreAPI();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenErrorEvent event) {
        if (isQuestionList) {
            // After a failed refresh, clearing the flag makes further refresh events ignore this
            // screen.
            isQuestionList = false;
            LoadDialog.dismiss(mContext);
            ToastUtils.showShortToast(mContext, event.getMsg());
        }
    }

    //条目点击事件
    @Override
    public void setItemClick(View view, int position, Long id) {
        // The tapped row's id goes to QuestionDetailActivity under "id", the same extra that the
        // customer service screen uses.
        Intent intent = new Intent(mContext, QuestionDetailActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }
}
