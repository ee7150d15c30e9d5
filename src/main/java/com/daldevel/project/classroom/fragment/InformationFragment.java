/*
 * Shows the information list in a RecyclerView inside a pull-to-refresh layout, with a no-data
 * text as the empty state. Each request is made by constructing InformationListAPI. The fragment
 * then reacts on the main thread to InformationListEvent or InformationListErrorEvent, and both
 * handlers close the loading dialog and stop the refresh spinner. A LoginUpdateDataEvent asks for
 * the list again when a usable access token is stored. Tapping an item opens WebViewActivity with
 * that item's text values.
 */
package com.daldevel.project.classroom.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.activity.WebViewActivity;
import com.daldevel.project.classroom.adapter.RcvInfomationAdapter;
import com.daldevel.project.classroom.api.InformationListAPI;
import com.daldevel.project.classroom.db.LSSP;
import com.daldevel.project.classroom.event.InformationItemEvent;
import com.daldevel.project.classroom.event.InformationListErrorEvent;
import com.daldevel.project.classroom.event.InformationListEvent;
import com.daldevel.project.classroom.event.LoginUpdateDataEvent;
import com.daldevel.project.classroom.view.LoadDialog;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 资讯模块
 *
 */

public class InformationFragment extends MyBaseFragment implements RcvInfomationAdapter.onItemClick {
    private String TAG = "InformationFragment";
    @BindView(R.id.rcy_information)
    RecyclerView rcyInformation;
    @BindView(R.id.tv_no_date)
    TextView tvNoDate;
    @BindView(R.id.information_srl)
    SwipeRefreshLayout swipeRefreshLayout;
    private boolean isInformationList = false;

    @Override
    protected void init() {
        // The list is shown and the empty text hidden until a result decides which one stays.
        tvNoDate.setVisibility(View.GONE);
        rcyInformation.setVisibility(View.VISIBLE);


        isInformationList = true;
        // The dialog opened here is closed by whichever of the two list handlers runs first.
        LoadDialog.show(mContext);
        // Only the construction is used; the instance itself is not kept.
        new InformationListAPI();
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        rcyInformation.setLayoutManager(layout);

        setRefreshing();

        // An adapter with no data is attached first, so the RecyclerView has one before any result
        // arrives. Each successful load replaces it.
        rcyInformation.setAdapter(new RcvInfomationAdapter(getActivity(), null));


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 下拉刷新
     */
    private void setRefreshing() {
        // Posting defers the call to the view's message queue, so it runs once the layout is
        // attached and starts the screen with no spinner.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Each pull makes a new request. The spinner stays on until a list or error event turns it
        // off.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new InformationListAPI();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isInformationList = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_information;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InformationListEvent event) {
        LoadDialog.dismiss(mContext);
        // The spinner is switched off only if a pull turned it on, so a load started from init
        // leaves it alone.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        List<InformationItemEvent> itemEvents = event.getItemEvents();
        // An empty list swaps in the no-data text. The adapter below is still replaced, so old
        // rows are cleared either way.
        if (itemEvents.size() > 0) {
            tvNoDate.setVisibility(View.GONE);
            rcyInformation.setVisibility(View.VISIBLE);
        } else {
            tvNoDate.setVisibility(View.VISIBLE);
            rcyInformation.setVisibility(View.GONE);
        }

        event.getTotal();

        Log.e(TAG, "onEventMainThread: " + itemEvents.size());
        // A new adapter is built for every result, and this fragment is registered again as its
        // click handler each time.
        RcvInfomationAdapter adapter = new RcvInfomationAdapter(getActivity(), itemEvents);
        rcyInformation.setAdapter(adapter);
        adapter.setItemClick(this);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InformationListErrorEvent event) {
        LoadDialog.dismiss(mContext);
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // On error the list is hidden whatever it showed before, and the event's message is
        // toasted.
        tvNoDate.setVisibility(View.VISIBLE);
        rcyInformation.setVisibility(View.GONE);

        ToastUtils.showShortToast(mContext, event.getMsg());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUpdateDataEvent event) {
        final String access_token = LSSP.getAccessToken();
        // Reloads only when the token is non-null, non-empty and not the text "null". A token
        // stored as the string "null" counts as logged out.
        if (!"".equals(access_token) && access_token != null && !"null".equals(access_token)) {
            new InformationListAPI();
        }
    }

    @Override
    public void setItemClick(View view, String id, String url, String name, String content, String showType) {
        // Of the item's values, only url, name, content and showType are sent, each as a string
        // extra under a key of the same name.
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        intent.putExtra("content", content);
        intent.putExtra("showType", showType);
        startActivity(intent);

    }
}
