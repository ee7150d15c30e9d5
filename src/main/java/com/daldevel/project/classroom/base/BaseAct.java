/*
 * Base activity that sets up fade transitions, view binding, screen adaptation and EventBus
 * registration in a fixed order during creation. It also hides the soft keyboard when a touch
 * lands outside the focused EditText. onCreate stores the bundle and calls setonCreate, which
 * calls super.onCreate and then the onCreateStart and onCreateEnd hooks that subclasses may
 * override, with initView running after binding. The activity registers with EventBus at the end
 * of creation and unregisters in onDestroy.
 */
package com.daldevel.project.classroom.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.transition.TransitionInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.event.EmptyEvent;
import com.daldevel.project.classroom.utils.ViewUtils;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAct extends AppCompatActivity implements IBasicActivity{
    public TextView textTitle;
    public Window window;

    public void setTextTitle(TextView textTitle) {
        this.textTitle = textTitle;
    }

    /**
     * textTitle must have been set through setTextTitle first, otherwise this throws a
     * NullPointerException.
     */
    public void setTitle(String title){
        textTitle.setText(title);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        setonCreate();
    }

    @Override
    protected void onDestroy() {
        closeEventBus();
        super.onDestroy();
    }

    /**
     * The onCreate argument, which setonCreate passes to super.onCreate and to both hooks.
     */
    public Bundle savedInstanceState;
    public void setonCreate(){
        // Window features must be requested before any content is added, so this block runs before
        // super.onCreate and before the hooks that build the view.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            window = getWindow();
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            window.setAllowEnterTransitionOverlap(false);
            window.setAllowReturnTransitionOverlap(false);
            window.setExitTransition(TransitionInflater.from(this).inflateTransition(R.transition.fade));
            window.setEnterTransition(TransitionInflater.from(this).inflateTransition(R.transition.fade));
            window.setReenterTransition(TransitionInflater.from(this).inflateTransition(R.transition.fade));
        }
        super.onCreate(savedInstanceState);
        //VectorDrawableCompat库来在低版本系统中使用矢量图的功能
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        onCreateStart(savedInstanceState);
        onCreateEnd(savedInstanceState);
    }

    public void onCreateStart(Bundle savedInstanceState) {
        ViewUtils.initActivity(this);
    }

    /**
     * Binding comes before initView so that bound fields are ready there, and EventBus
     * registration comes last, after the view is set up.
     */
    public void onCreateEnd(Bundle savedInstanceState) {
        initButterKnife();
        initScreenAdapter();
        initView();
        initEventBus();
    }

    private void initButterKnife(){
        ButterKnife.bind(this);
    }

    public void initEventBus() {
        EventBus.getDefault().register(this);
    }

    public void closeEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyEvent event){}


    /**
     * 屏幕适配
     */
    public void initScreenAdapter(){
        ScreenAdapterTools.getInstance().reset(this);
        ScreenAdapterTools.getInstance().loadView(getWindow().getDecorView());
    }


    /*
     * 按下时若点击位置在当前获得焦点的EditText之外，则隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden when needed, and then the event is dispatched
        // normally, so the touched view still receives it.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            View v = getCurrentFocus();
            if(isShouldHideInput(v,ev)){
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if(imm != null){
                    imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch falls outside its bounds in the
     * window. With the field at left 100, top 200, 300 wide and 80 high, a touch at x 250, y 240
     * keeps the keyboard, while x 450, or a touch exactly on an edge, hides it because the
     * comparisons are strict. The method also makes v focusable and requests focus for it.
     */
    public boolean isShouldHideInput(View v,MotionEvent event){
        if(v != null && v instanceof EditText){
            // 点击EditText的事件，忽略它。点击其他地方就隐藏键盘
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            v.requestFocus();
            int[] leftTop = {0,0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0],top = leftTop[1],bottom = top + v.getHeight(),right = left + v.getWidth();
            if(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom){
                return false;
            }else
                return true;
        }
        return false;
    }
}
