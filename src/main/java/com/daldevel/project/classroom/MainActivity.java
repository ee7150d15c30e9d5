/*
 * Runs the app's main screen, which shows one of three page fragments in a frame and switches
 * between them with a bottom radio group. onCreate binds the views, then initFragment collects the
 * fragments in a list and shows index 0 through switchFragment. Later tab changes reach
 * switchFragment through onCheckedChanged, using the same indices. A single toast, created once,
 * is shared by the back key handling: the first press shows it, and a press while it is still on
 * screen closes the app.
 */
package com.daldevel.project.classroom;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.daldevel.project.classroom.db.SPHelper;
import com.daldevel.project.classroom.fragment.InformationFragment;
import com.daldevel.project.classroom.fragment.MainFragment;
import com.daldevel.project.classroom.fragment.MineFragment;
import com.daldevel.project.classroom.fragment.MyTestFragment;
import com.daldevel.project.classroom.utils.AppUtil;
import com.daldevel.project.classroom.utils.NavigationBar;

import java.util.ArrayList;

/**
 * Main界面
 */
public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.fl_main)
    FrameLayout flMain;
    @BindView(R.id.rb_main)
    RadioButton rbMain;
    @BindView(R.id.rb_information)
    RadioButton rbInformation;
    @BindView(R.id.rb_mine)
    RadioButton rbMine;
    @BindView(R.id.rg_main)
    RadioGroup rgMain;
    private MainFragment mainFragment;
    private InformationFragment informationfragment;
    private MineFragment mineFragment;
    private MyTestFragment myTestFragment;
    /**
     * Holds the fragments in index order 0 main, 1 information, 2 mine; switchFragment uses each
     * index both as the position and as the fragment manager tag.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Built once in onCreate and reused, so quitToast can tell whether this same toast is still on
     * screen.
     */
    private Toast toast;
    @BindView(R.id.ll_main)
    LinearLayout llMain;

    private String TAG = "MainActivity";
    @BindView(R.id.btn_matters_badge)
    Button btnMattersBadge;
    private boolean mLayoutComplete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before initFragment, which reads the bound radio buttons and rgMain.
        ButterKnife.bind(this);
        SPHelper.init(this, "class_room");
        AppUtil.openPermission(this);
        //点击两次退出app
        toast = Toast.makeText(getApplicationContext(), R.string.exit_app, Toast.LENGTH_SHORT);
        // ImmersionBar makes the system bars transparent and asks for dark status bar text.
        ImmersionBar.with(this)
                .transparentBar()
                .statusBarDarkFont(true)
                .init();
        initFragment();
        //判断app底部显示的是否为虚拟返回按键
        boolean hasNavigationBar = AppUtil.deviceHasNavigationBar();
        // Only when the device has an on-screen navigation bar is llMain handed to
        // NavigationBar.assistActivity.
        if (hasNavigationBar) {
            //底部显示返回按键
            NavigationBar.assistActivity(llMain);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDown;
        // The back key is always consumed and returns true, so the activity is not finished by the
        // default handling; quitToast decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quitToast();
            isDown = true;
        } else {
            isDown = super.onKeyDown(keyCode, event);
        }
        return isDown;
    }

    /**
     * 点击两次退出app
     */
    private void quitToast() {
        // The toast's view has a parent only while the toast is showing. A second back press
        // within the short toast duration therefore takes the else branch.
        if (toast.getView().getParent() == null) {
            toast.show();
        } else {
            finish();
            // After finish, System.exit(0) ends the whole process as well.
            System.exit(0);
        }
    }

    /**
     * 设置默认Fragment
     */
    private void initFragment() {
        // The order of adding sets the list indices: 0 main, 1 information, 2 mine. These must
        // match the positions passed to switchFragment in onCheckedChanged. After a re-creation the
        // fragments the manager restored, tagged with their index, are taken instead of new ones.
        FragmentManager fm = getSupportFragmentManager();
        if (mainFragment == null) {
            mainFragment = fm.findFragmentByTag("0") != null ? (MainFragment) fm.findFragmentByTag("0") : new MainFragment();
            fragments.add(mainFragment);
        }
        if (informationfragment == null) {
            informationfragment = fm.findFragmentByTag("1") != null ? (InformationFragment) fm.findFragmentByTag("1") : new InformationFragment();
            fragments.add(informationfragment);
        }
        if (mineFragment == null) {
            mineFragment = fm.findFragmentByTag("2") != null ? (MineFragment) fm.findFragmentByTag("2") : new MineFragment();
            fragments.add(mineFragment);
        }

        Drawable dr1 = getResources().getDrawable(R.drawable.rg_main_select);
        setDrawables(rbMain, dr1);

        Drawable dr2 = getResources().getDrawable(R.drawable.rg_information_select);
        setDrawables(rbInformation, dr2);

        Drawable dr3 = getResources().getDrawable(R.drawable.rg_mine_select);
        setDrawables(rbMine, dr3);

        // The first tab's fragment is shown before the listener is attached, so only later check
        // changes swap fragments.
        switchFragment(0);

        rgMain.setOnCheckedChangeListener(this);
    }

    private void setDrawables(RadioButton radioButton, Drawable drawable) {
        // setCompoundDrawables draws with the drawable's own bounds, so they are set first: a
        // fixed 70 by 65 pixel icon placed above the text.
        drawable.setBounds(0, 0, 70, 65);
        radioButton.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Sets the three check states by hand and refreshes the text colours. The fragment swap itself
     * happens in onCheckedChanged, which the radio group calls when the checked button changes.
     */
    @OnClick({R.id.rb_main, R.id.rb_information, R.id.rb_mine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_main:
                rbMain.setChecked(true);
                rbInformation.setChecked(false);
                rbMine.setChecked(false);
                setMainTextColor();
                break;
            case R.id.rb_information:
                rbMain.setChecked(false);
                rbInformation.setChecked(true);
                rbMine.setChecked(false);
                setMainTextColor();
                break;
            case R.id.rb_mine:
                rbMain.setChecked(false);
                rbInformation.setChecked(false);
                rbMine.setChecked(true);
                setMainTextColor();
                break;
        }
        setMainTextColor();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Maps each tab id to its index in fragments; any other id is ignored.
        switch (checkedId) {
            case R.id.rb_main:
                switchFragment(0);
                break;
            case R.id.rb_information:
                switchFragment(1);
                break;
            case R.id.rb_mine:
                switchFragment(2);
                break;
            default:
                break;
        }
    }

    /**
     * 设置颜色
     */
    private void setMainTextColor() {
        // Each tab gets the selected colour if checked and the normal colour otherwise, so exactly
        // the checked tab is highlighted.
        if (rbMain.isChecked()) {
            rbMain.setTextColor(getResources().getColor(R.color.text_select_color));
        } else {
            rbMain.setTextColor(getResources().getColor(R.color.text_nor_color));
        }
        if (rbInformation.isChecked()) {
            rbInformation.setTextColor(getResources().getColor(R.color.text_select_color));
        } else {
            rbInformation.setTextColor(getResources().getColor(R.color.text_nor_color));
        }
        if (rbMine.isChecked()) {
            rbMine.setTextColor(getResources().getColor(R.color.text_select_color));
        } else {
            rbMine.setTextColor(getResources().getColor(R.color.text_nor_color));
        }
    }


    /**
     * 切换Fragment
     *
     * @param position 对应下标
     */
    public void switchFragment(int position) {
        // Shows the chosen fragment and hides the others in one transaction. Fragments that were
        // never added are left alone unless chosen. Example for position 1 right after start: main
        // is added, so it is hidden; information is not yet added, so it is added with tag "1";
        // mine is not added, so it is untouched.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == position) {
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    // The tag String.valueOf(i) is what initFragment later looks up, so a
                    // re-created activity reuses the restored fragment instead of stacking a new
                    // one.
                    transaction.add(R.id.fl_main, fragment, String.valueOf(i));
                }
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }

        // commit schedules the transaction; the fragments change on a later pass of the main
        // thread, not before this method returns.
        transaction.commit();
    }
}
