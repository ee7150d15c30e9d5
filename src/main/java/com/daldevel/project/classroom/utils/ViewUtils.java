/*
 * Prepares a BaseAct for display. initActivity locks it to portrait, sets its layout when
 * getContentResId is not -1, then finds tv_title, hands it to the activity and fills it from
 * getTitleResId unless that is -2. initScreenAdapter separately resets ScreenAdapterTools for an
 * activity and passes it the decor view.
 */
package com.daldevel.project.classroom.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;
import android.widget.TextView;

import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.base.BaseAct;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

public class ViewUtils {
    public static void initActivity(BaseAct act) {
        initDefault(act);
    }

    private static void initFullScreen(BaseAct act) {
        act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private static void initNoToolbar(BaseAct act) {
        initContent(act);
    }

    /**
     * Content must come first, because tv_title can only be found after setContentView.
     */
    private static void initDefault(BaseAct act) {
        initContent(act);
        initTitle(act);
    }

    private static void initContent(BaseAct act) {
        act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //默认竖屏
        if (-1 != act.getContentResId())
            act.setContentView(act.getContentResId());
    }

    private static void initTitle(BaseAct act) {
        // This is null when no layout was set or the layout has no tv_title, and setTextTitle
        // still receives it.
        TextView textTitle = act.findViewById(R.id.tv_title);
        act.setTextTitle(textTitle);
        // A title id of -2 leaves the text untouched. Any other id must name a string resource, or
        // getString throws.
        if (act.getTitleResId() == -2)
            return;
        else if (textTitle != null) {
            if (act.getTitleResId() == -2)
                textTitle.setText("");
            else
                textTitle.setText(act.getResources().getString(act.getTitleResId()));
        }
    }

    public static void initScreenAdapter(Activity act) {
        ScreenAdapterTools.getInstance().reset(act);
        ScreenAdapterTools.getInstance().loadView(act.getWindow().getDecorView());
    }


}
