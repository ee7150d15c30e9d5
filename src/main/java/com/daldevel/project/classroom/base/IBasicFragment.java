/*
 * Contract for BasicFrg, whose onCreateView inflates getContentResId and passes the new root to
 * initView.
 */
package com.daldevel.project.classroom.base;

import android.view.View;

public interface IBasicFragment {

    /**
     * 获取Fragment页面的资源Id
     */
    int getContentResId();

    /**
     * 初始化传入的View
     * @param view
     */
    void initView(View view);
}
