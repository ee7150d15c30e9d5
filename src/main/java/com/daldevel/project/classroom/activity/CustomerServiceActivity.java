/*
 * Shows the customer service screen: a greeting with the stored user name, a short list of
 * questions, a search box and a link to the full hot-question list. initData shows the loading
 * dialog, sets isQuestionList and creates CustomQuestionListLessAPI, and the answers are handled
 * by the EventBus subscribers on the main thread. A list event fills the RecyclerView or shows the
 * no-result text. An error with code 999 starts a token refresh, and the refresh events either ask
 * for the list again or give up with a toast. isQuestionList ties those refresh events to this
 * screen's first request.
 */
package com.daldevel.project.classroom.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.adapter.RcvHotQuestionAdapter;
import com.daldevel.project.classroom.api.CustomQuestionListLessAPI;
import com.daldevel.project.classroom.api.RefreshTokenAPI;
import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.event.CustomQuestionErrorEvent;
import com.daldevel.project.classroom.event.CustomQuestionItemEvent;
import com.daldevel.project.classroom.event.CustomQuestionListLessEvent;
import com.daldevel.project.classroom.event.RefreshTokenErrorEvent;
import com.daldevel.project.classroom.event.RefreshTokenEvent;
import com.daldevel.project.classroom.view.LoadDialog;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomerServiceActivity extends MyBaseActivity implements RcvHotQuestionAdapter.onItemInterface {
    private String TAG = "CustomerServiceActivity";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_quest)
    EditText etQuest;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_no_search)
    TextView tvNoSearch;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_quest)
    TextView tvQuest;
    @BindView(R.id.rcv_custom_question_less_list)
    RecyclerView rcvCustomQuestionLessList;
    /**
     * True while the first list is awaited, so a token refresh asks for it again.
     */
    private boolean isQuestionList = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    protected void initData() {
        tvTitle.setText("客服中心");
        tvRight.setVisibility(View.GONE);
        String userName = LSSP.getUserName();
        // The greeting is set only when a user name is stored; otherwise tv_name keeps its layout
        // text.
        if (!TextUtils.isEmpty(userName)) {
            tvName.setText("Hi，" + userName);
        }
        // The layout manager is set before any adapter, so the list lays out vertically once the
        // first answer arrives.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rcvCustomQuestionLessList.setLayoutManager(linearLayoutManager);
        // This dialog is closed by the list event or by a non-999 error. A 999 error leaves it up
        // until the list asked again after the token refresh arrives.
        LoadDialog.show(mContext);
        isQuestionList = true;
        CustomQuestionListLessAPI customQuestionListLessAPI = new CustomQuestionListLessAPI();
    }

    @OnClick({R.id.tv_see_more, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_see_more:
                Intent intent = new Intent(mContext, HotQuestionActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_search:
                // The search sends the raw text of et_quest, including an empty string. It neither
                // shows the dialog nor sets isQuestionList, so if a search gets a 999 answer, the
                // refresh that follows repeats the first list only while that list is still
                // pending.
                CustomQuestionListLessAPI customQuestionListLessAPI = new CustomQuestionListLessAPI(etQuest.getText().toString());
                break;
            default:
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CustomQuestionListLessEvent customQuestionListLessEvent) {
        LoadDialog.dismiss(mContext);
        isQuestionList = false;
        List<CustomQuestionItemEvent> lstCustomQuestionItemEvents = customQuestionListLessEvent.getCustomQuestionItemEvents();
        // An empty list, such as a search with no match, hides the RecyclerView and shows
        // tv_no_search; a non-empty list does the reverse. The list itself must not be null.
        if(lstCustomQuestionItemEvents.size()>0){
            tvNoSearch.setVisibility(View.GONE);
            rcvCustomQuestionLessList.setVisibility(View.VISIBLE);
        }else{
            rcvCustomQuestionLessList.setVisibility(View.GONE);
            tvNoSearch.setVisibility(View.VISIBLE);
        }
        // Each answer gets a new adapter, so search results replace the previous rows rather than
        // being added to them. setItemClick(this) sends row taps to setItemClick below.
        RcvHotQuestionAdapter rcvHotQuestionAdapter = new RcvHotQuestionAdapter(mContext, lstCustomQuestionItemEvents);
        rcvCustomQuestionLessList.setAdapter(rcvHotQuestionAdapter);
        rcvHotQuestionAdapter.setItemClick(this);
        rcvHotQuestionAdapter.notifyDataSetChanged();

    }


    /**
     * 错误的时候
     *
     * @param customQuestionErrorEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CustomQuestionErrorEvent customQuestionErrorEvent) {
        // On code 999 a token refresh starts, using the stored uid and access token. The dialog,
        // list and message stay unchanged.
        if (customQuestionErrorEvent.getCode() == 999) {
            String uid = LSSP.getUserId();
            String access_token = LSSP.getAccessToken();
            RefreshTokenAPI refreshTokenAPI = new RefreshTokenAPI(uid, access_token);
        } else {
            LoadDialog.dismiss(mContext);
            // A non-999 error hides the list without showing tv_no_search. isQuestionList is left
            // as it was.
            rcvCustomQuestionLessList.setVisibility(View.GONE);
            ToastUtils.showShortToast(mContext, customQuestionErrorEvent.getMsg());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenEvent event) {
        // The new token is stored only when the first list is still awaited, and then the same
        // request is made again. The flag stays true until a list event or a refresh error clears
        // it.
        if (isQuestionList) {
            LSSP.setAccessToken(event.getAccessToken());
            new CustomQuestionListLessAPI();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenErrorEvent event) {
        if (isQuestionList) {
            // Clearing the flag makes later refresh events ignore this screen.
            isQuestionList = false;
            LoadDialog.dismiss(mContext);
            ToastUtils.showShortToast(mContext, event.getMsg());
        }
    }

    //条目点击事件
    @Override
    public void setItemClick(View view, int position, Long id) {
        // The id the adapter gives for the tapped row goes to QuestionDetailActivity as the "id"
        // extra.
        Intent intent = new Intent(mContext, QuestionDetailActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }
}
