/*
 * Lists system messages in an expandable list. initData shows a loading dialog and requests the
 * list, and MessageListEvent builds title, time, content and read-flag arrays for the adapter.
 * Tapping an entry sends MessageStatusUpdateAPI with that message's id. An error with code 999
 * keeps the dialog up and requests a token refresh; if isSystemMessageList is set, the next
 * RefreshTokenEvent stores the new token and requests the list again. Any other error, or a failed
 * refresh, dismisses the dialog and shows the empty view and a toast.
 */
package com.daldevel.project.classroom.activity;

import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.adapter.EpvForMessageAdapter;
import com.daldevel.project.classroom.api.MessageStatusUpdateAPI;
import com.daldevel.project.classroom.api.RefreshTokenAPI;
import com.daldevel.project.classroom.api.SystemMessageListAPI;
import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.event.MessageListErrorEvent;
import com.daldevel.project.classroom.event.MessageListEvent;
import com.daldevel.project.classroom.event.MessageListItemEvent;
import com.daldevel.project.classroom.event.RefreshTokenErrorEvent;
import com.daldevel.project.classroom.event.RefreshTokenEvent;
import com.daldevel.project.classroom.utils.AppUtil;
import com.daldevel.project.classroom.utils.NavigationBar;
import com.daldevel.project.classroom.view.LoadDialog;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageNotifyActivity extends MyBaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.elv_message)
    ExpandableListView elvMessage;
    @BindView(R.id.tv_no_date)
    TextView tvNoDate;
    @BindView(R.id.ll_message_notify)
    LinearLayout llMessageNotify;
    private String TAG = "MessageNotifyActivity";
    /**
     * True from initData, and again after each 999 error, until the next reload after a token
     * refresh, or until destroy. It gates reloading on RefreshTokenEvent.
     */
    private boolean isSystemMessageList = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_notify;
    }

    @Override
    protected void initData() {
        tvNoDate.setVisibility(View.GONE);
        isSystemMessageList = true;
        tvRight.setVisibility(View.GONE);
        tvTitle.setText("消息通知");
        // The root layout is handed to NavigationBar.assistActivity only on devices that report a
        // navigation bar.
        boolean hasNavigationBar = AppUtil.deviceHasNavigationBar();
        if (hasNavigationBar) {
            NavigationBar.assistActivity(llMessageNotify);
        }
        LoadDialog.show(mContext);
        new SystemMessageListAPI();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        isSystemMessageList = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageListEvent event) {
        LoadDialog.dismiss(mContext);
        List<MessageListItemEvent> list = event.getListItemEvents();
        // An empty list shows the no-data text instead of the list; the adapter is still set, with
        // empty arrays.
        if (list.size() > 0) {
            tvNoDate.setVisibility(View.GONE);
            elvMessage.setVisibility(View.VISIBLE);
        } else {
            tvNoDate.setVisibility(View.VISIBLE);
            elvMessage.setVisibility(View.GONE);
        }
        event.getTotal();

        // These are parallel arrays indexed by list position, so the adapter's group i refers to
        // list.get(i).
        String[] groupString = new String[list.size()];
        String[] TimeString = new String[list.size()];
        String[] childString1 = new String[list.size()];
        ArrayList<String> childString = new ArrayList<String>();
        ArrayList<String> isRead = new ArrayList<String>();

        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                MessageListItemEvent itemEvent = list.get(i);
                String title = itemEvent.getTitle();
                String content = itemEvent.getContent();
                String read = itemEvent.getRead();
                // messageTime must have at least 16 characters in the form yyyy-MM-dd HH:mm.
                // Characters 11 to 16 (the time) are moved in front of characters 0 to 10 (the
                // date), giving "HH:mm yyyy-MM-dd".
                String messageTime = itemEvent.getMessageTime();
                //消息标题
                groupString[i] = title;
                //消息内容
                childString1[i] = content;
                childString.add(content);
                isRead.add(read);
                //消息时间
                TimeString[i] = messageTime.substring(11, 16) + " " + messageTime.substring(0, 10);
            }
        }
        for(int i=0;i<isRead.size();i++){
            Log.e(TAG, "onEventMainThread: "+isRead.get(i).toString().trim());
        }
        Log.e(TAG, "onEventMainThread: "+list.size()+" "+childString.size() );
        // Each MessageListEvent replaces the adapter with a new one built from these arrays.
        final EpvForMessageAdapter adapter = new EpvForMessageAdapter(mContext, groupString, TimeString, childString, isRead);
        elvMessage.setAdapter(adapter);

        adapter.setOnItemClick(new EpvForMessageAdapter.onItemClick() {
            @Override
            public void onClick(int position) {
                // Looks up the id in the same event's list by position, which matches because the
                // arrays were filled in list order.
                List<MessageListItemEvent> listItemEvents = event.getListItemEvents();
                String id = listItemEvents.get(position).getId();
                new MessageStatusUpdateAPI(id);

            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageListErrorEvent event) {
        tvNoDate.setVisibility(View.VISIBLE);
        elvMessage.setVisibility(View.GONE);
        // On 999 the dialog is left showing; the reloaded list or RefreshTokenErrorEvent dismisses
        // it.
        if (event.getCode() == 999) {
            //token过期，请求刷新
            isSystemMessageList = true;
            String id = LSSP.getUserId();
            String accessToken = LSSP.getAccessToken();
            Log.e("token", "执行了刷新token的请求:BalanceErrorEvent= " + id);
            new RefreshTokenAPI(id, accessToken);
        } else {
            LoadDialog.dismiss(mContext);
            ToastUtils.showShortToast(mContext, event.getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenEvent event) {
        // Clearing the flag before the request means one reload per 999 error, even if several
        // refresh answers arrive.
        if (isSystemMessageList) {
            isSystemMessageList = false;
            LSSP.setAccessToken(event.getAccessToken());
            new SystemMessageListAPI();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTokenErrorEvent event) {
        // Unlike RefreshTokenEvent, this handler is not gated by isSystemMessageList, so any
        // failed refresh shows the empty view and a toast here.
        tvNoDate.setVisibility(View.VISIBLE);
        elvMessage.setVisibility(View.GONE);
        LoadDialog.dismiss(mContext);
        ToastUtils.showShortToast(mContext, event.getMsg());
    }

}
