/*
 * Sends the text from a feedback field to SuggestionAPI and reacts to the SuggestionEvent reply:
 * code 200 closes the screen, and code 999 starts a token refresh. The isSuggesstion flag links
 * that refresh to a retry, so when RefreshTokenEvent arrives the new token is saved and the
 * suggestion is sent again. Any other code only shows the reply's message.
 */
package com.daldevel.project.classroom.activity;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.api.RefreshTokenAPI;
import com.daldevel.project.classroom.api.SuggestionAPI;
import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.event.RefreshTokenErrorEvent;
import com.daldevel.project.classroom.event.RefreshTokenEvent;
import com.daldevel.project.classroom.event.SuggestionEvent;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 意見反饋
 */
public class SuggestionActivity extends MyBaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.et_suggestion)
    EditText etSuggestion;
    @BindView(R.id.btn_commit_suggestion)
    Button btnCommitSuggestion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_suggestion;
    }

    @Override
    protected void initData() {
        tvRight.setVisibility(View.GONE);
        tvTitle.setText("意見反饋");
    }

    /**
     * Cleared in onPause and onDestroy, so a refresh that finishes after the user leaves does not
     * resend; the refresh handler also clears it before resending.
     */
    private boolean isSuggesstion = false;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SuggestionEvent event) {
        Long code = event.getCode();
        ToastUtils.showShortToast(mContext, event.getMsg());
        // On code 200 the screen closes 500 ms after the toast is shown.
        if (code == 200L) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mContext.finish();
                }
            }, 500);

        } else if (event.getCode() == 999) {
            isSuggesstion = true;
            String userId = LSSP.getUserId();
            String accessToken = LSSP.getAccessToken();
            Log.e("token", "执行了刷新token的请求:BalanceErrorEvent= " + userId);
            RefreshTokenAPI refreshTokenAPI = new RefreshTokenAPI(userId, accessToken);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenEvent event) {
        if (isSuggesstion) {
            // Cleared first, so a later refresh event does not send the suggestion again.
            isSuggesstion = false;
            String accessToken = event.getAccessToken();
            LSSP.setAccessToken(accessToken);
            // Resends the field's current text, not necessarily the text sent before.
            SuggestionAPI suggestionAPI = new SuggestionAPI(etSuggestion.getText().toString().trim());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenErrorEvent event) {
        // A failed refresh only shows its message. isSuggesstion stays set, so a later
        // RefreshTokenEvent still resends.
        ToastUtils.showShortToast(mContext, event.getMsg());
    }

    @Override
    protected void onPause() {
        super.onPause();
        isSuggesstion = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isSuggesstion = false;
    }

    public void onCommitUpdateClick(View view) {
        String suggestion = etSuggestion.getText().toString().trim();
        // Text that is empty after trimming is rejected with a toast.
        if ("".equals(suggestion)) {
            ToastUtils.showShortToast(mContext, "請輸入您的意見");
        } else {
            SuggestionAPI suggestionAPI = new SuggestionAPI(suggestion);
        }
    }
}
