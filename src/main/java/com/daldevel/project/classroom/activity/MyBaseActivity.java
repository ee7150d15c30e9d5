package com.daldevel.project.classroom.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.daldevel.project.classroom.event.EmptyEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for screens. It inflates getLayoutId(), binds views, runs initData, registers with EventBus
 * and applies a transparent status bar.
 */
public abstract class MyBaseActivity extends AppCompatActivity {
    private Unbinder bind;
    public MyBaseActivity mContext;
    private LinearLayout llBase;
    private String TAG="MyBaseActivity";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up views in it.
        setContentView(getLayoutId());

        bind = ButterKnife.bind(this);
        // Set before initData because subclasses use mContext there, for example to show
        // LoadDialog.
        mContext = this;
        // Registered before initData, whose requests can be answered before it returns (an answer
        // with no subscriber is dropped). EventBus throws on a second register of the same object,
        // hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
        ImmersionBar.with(this)
                .transparentBar()
                .statusBarDarkFont(true)
                .init();
    }


    /**
     * Clears the fullscreen, hide-navigation and immersive flags together, but only while
     * immersive is on.
     */
    public void showBar() {
        int uiOptions = this.getWindow().getDecorView().getSystemUiVisibility();
        int newUiOptions = uiOptions;
        // True when IMMERSIVE_STICKY is already set, since OR-ing a set bit leaves the value
        // unchanged.
        boolean isImmersiveModeEnabled = ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
        if (isImmersiveModeEnabled) {
            Log.i(TAG, "Turning immersive mode mode off. ");
            // Navigation bar hiding:  Backwards compatible to ICS.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                newUiOptions &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            // Status bar hiding: Backwards compatible to Jellybean
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                newUiOptions &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            // Immersive mode
            // Note that this flag doesn't do anything by itself, it only augments the behavior of HIDE_NAVIGATION and FLAG_FULLSCREEN.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                newUiOptions &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
        }
    }

    /**
     * Sets the same three flags, but only while immersive is off; this is the inverse of showBar.
     */
    public void hideBar() {
        int uiOptions = this.getWindow().getDecorView().getSystemUiVisibility();
        int newUiOptions = uiOptions;
        boolean isImmersiveModeEnabled = ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
        if (!isImmersiveModeEnabled) {
            Log.i(TAG, "Turning immersive mode mode on. ");
            // Navigation bar hiding:  Backwards compatible to ICS.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            // Status bar hiding: Backwards compatible to Jellybean
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                newUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            // Immersive mode
            // Note that this flag doesn't do anything by itself, it only augments the behavior of HIDE_NAVIGATION and FLAG_FULLSCREEN.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
        }
    }

    protected abstract void initData();

    protected abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Unregisters before unbind so no MAIN subscriber touches views after ButterKnife clears
        // them.
        EventBus.getDefault().unregister(this);
        bind.unbind();
    }

    public void onIvBackClick(View view) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyEvent event) {

    }
}
