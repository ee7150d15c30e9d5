/*
 * Runs a two-tab course schedule screen, where tab 0 lists courses in the start state and tab 1 in
 * the over state, each held in a ViewPager page. The radio group and the pager keep each other in
 * sync. Each change of checked tab sends new ScheduleAPI(type) with the tab index as type, and the
 * first tab is also requested on open. The reply arrives as a ScheduleListEvent and is passed to
 * the fragment matching its type.
 */
package com.daldevel.project.classroom.activity;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.api.ScheduleAPI;
import com.daldevel.project.classroom.event.CourseDetailsEvent;
import com.daldevel.project.classroom.event.ScheduleListEvent;
import com.daldevel.project.classroom.fragment.classschdule.OverFragment;
import com.daldevel.project.classroom.fragment.classschdule.StartFragment;
import com.daldevel.project.classroom.view.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程表界面
 */
public class ClassScheduleActivity extends MyBaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_horizontal_one)
    TextView tvHorizontalOne;
    @BindView(R.id.tv_horizontal_two)
    TextView tvHorizontalTwo;
    @BindView(R.id.rb_start)
    RadioButton rbStart;
    @BindView(R.id.rb_over)
    RadioButton rbOver;
    @BindView(R.id.rg_class_schedule)
    RadioGroup rgClassSchedule;
    @BindView(R.id.vp_class_schdule)
    ViewPager vpClassSchdule;
    private StartFragment startFragment;
    private OverFragment overFragment;
    /**
     * Typed as Object but holds only fragments; the adapter casts each back. Index 0 is the start
     * fragment and index 1 the over fragment, matching both pager positions and ScheduleAPI types.
     */
    private ArrayList<Object> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_schedule;
    }

    @Override
    protected void initData() {
        tvTitle.setText("課程表");
        tvRight.setVisibility(View.GONE);
        initFragment();
        // Loads the first tab's data on open; later loads come from the radio group listener.
        new ScheduleAPI(0);
        initClick();
    }

    @OnClick({R.id.rb_start, R.id.rb_over, R.id.rg_class_schedule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * 设置默认Fragment
     */
    private void initFragment() {
        if (startFragment == null) {
            startFragment = new StartFragment();
            fragments.add(startFragment);
        }
        if (overFragment == null) {
            overFragment = new OverFragment();
            fragments.add(overFragment);
        }

        FragmentManager fm = getSupportFragmentManager();
        // The adapter shares this same list, so page index equals list index. The offscreen limit
        // then set to the list size (2) keeps both fragments in memory, rather than destroying the
        // page that is off screen.
        vpClassSchdule.setAdapter(new ViewPagerAdapter(fm, fragments));
        //设置ViewPager当前第一个显示的页面
        vpClassSchdule.setCurrentItem(0, false);
        //设置仅缓存两个相邻的界面
        vpClassSchdule.setOffscreenPageLimit(fragments.size());

        Drawable dr1 = getResources().getDrawable(R.drawable.rg_start_select);
        setDrawables(rbStart, dr1);

        Drawable dr2 = getResources().getDrawable(R.drawable.rg_start_select);
        setDrawables(rbOver, dr2);
    }

    private void setDrawables(RadioButton radioButton, Drawable drawable) {
        // A 100 by 10 pixel drawable placed under the text forms the tab's underline indicator.
        drawable.setBounds(0, 0, 100, 10);
        radioButton.setCompoundDrawables(null, null, null, drawable);
    }

    /**
     * radioGroup的点击事件
     */
    private void initClick() {
        // The newly checked tab's text grows to 16 and the other shrinks to 14. The pager moves to
        // the matching page, and data for that tab is requested again on every change.
        rgClassSchedule.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_start:
                        rbStart.setTextSize(16);
                        rbOver.setTextSize(14);
                        vpClassSchdule.setCurrentItem(0);
                        new ScheduleAPI(0);
                        break;
                    case R.id.rb_over:
                        rbStart.setTextSize(14);
                        rbOver.setTextSize(16);
                        vpClassSchdule.setCurrentItem(1);
                        new ScheduleAPI(1);
                        break;
                }
            }
        });
        vpClassSchdule.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            /**
             * viewpager滑动时同步选中的标签
             *
             * @param position 当前页面下标
             */
            @Override
            public void onPageSelected(int position) {
                // Swiping checks the matching radio button. That check change runs the group
                // listener above, which sets the same page again and sends ScheduleAPI for it, so
                // a swipe refetches the same way a tap does. If the button is already checked,
                // nothing is fired.
                switch (position) {
                    case 0:
                        rbStart.setChecked(true);
                        rbStart.setTextSize(16);
                        rbOver.setTextSize(14);
                        break;
                    case 1:
                        rbStart.setTextSize(14);
                        rbOver.setTextSize(16);
                        rbOver.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 课程表数据返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScheduleListEvent event) {
        // The list goes to the tab that made the request, whichever tab is checked now.
        LoadDialog.dismiss(mContext);
        // The loading dialog is dismissed before routing the list; type 0 goes to the start
        // fragment, and every other type goes to the over fragment.
        List<CourseDetailsEvent> courseDetailsEventList = event.getCourseDetailsEventList();
        if (event.getType() == 0) {
            startFragment.setData(courseDetailsEventList);
        } else {
            overFragment.setData(courseDetailsEventList);
        }
    }

    /**
     * ViewPager适配器
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * Same list instance the activity filled, not a copy made here.
         */
        private ArrayList<Object> items;

        public ViewPagerAdapter(FragmentManager fm, ArrayList<Object> items) {
            super(fm);
            this.items = items;
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }
    }
}
