/*
 * Base fragment that inflates its layout once, keeps the root view in a weak reference and hands
 * the same root back when the view is recreated, binding ButterKnife fields each time. The first
 * inflation runs binding, screen adaptation and initView; a reuse only detaches the root from its
 * previous parent and rebinds. The fragment registers with EventBus in onCreate and unregisters in
 * onDestroy, so it keeps receiving events while its view is destroyed.
 */
package com.daldevel.project.classroom.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.daldevel.project.classroom.event.EmptyEvent;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BasicFrg extends Fragment implements IBasicFragment {

    public Context context;
    protected WeakReference<View> mRootView;
    private Unbinder unbinder;
    private View view;
    public LayoutInflater layoutInflater;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        // The cached root may have been garbage-collected, so a cleared reference is treated like
        // a first call and the layout is inflated again.
        if (mRootView == null || mRootView.get() == null) {
            view = inflater.inflate(getContentResId(), null);
            initButterKnife();
            initScreenAdapter();
            initView(view);
            mRootView = new WeakReference<>(view);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.get().getParent();
            // A view can have only one parent, so returning a root that is still attached would
            // fail when the container adds it.
            if (parent != null) {
                parent.removeView(mRootView.get());
            }
            // onDestroyView unbound the fields, so the reused root is bound again.
            unbinder = ButterKnife.bind(this, mRootView.get());
        }
        return mRootView.get();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        initEventBus();
    }

    @Override
    public void onDestroy() {
        closeEventBus();
        super.onDestroy();
    }

    private void initButterKnife() {
        ButterKnife.bind(this, view);
        unbinder = ButterKnife.bind(this, view);
    }

    private void initScreenAdapter() {
        ScreenAdapterTools.getInstance().loadView(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set in both branches of onCreateView, so it is non-null here.
        unbinder.unbind();
    }

    private void initEventBus() {
        EventBus.getDefault().register(this);
    }

    private void closeEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyEvent event){}
}
