/*
 * Subclasses supply a layout and an init step; views and event delivery share one lifetime, opened
 * in onCreateView and closed in onDestroyView, so the view can be rebuilt on the same instance.
 */
package com.daldevel.project.classroom.fragment;

import android.app.Activity;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for fragments, as MyBaseActivity is for screens: it inflates getLayoutId(), binds views,
 * registers with EventBus while the views exist, then runs init (whose requests may answer
 * at once).
 */
public abstract class MyBaseFragment extends Fragment {
    private Unbinder bind;
    public Activity mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not an Activity; the reference stays set after
        // detach.
        mContext = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        bind = ButterKnife.bind(this, view);
        // EventBus throws if an object registers twice, so the check guards the case where the
        // view is rebuilt.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbind keeps events away from views that have been cleared.
        EventBus.getDefault().unregister(this);
        bind.unbind();
    }

    protected abstract void init();

    protected abstract int getLayoutId();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyEvent event) {

    }
}
