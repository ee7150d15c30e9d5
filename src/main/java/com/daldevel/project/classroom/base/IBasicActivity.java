/*
 * Contract that BaseAct implements: layout and title resource ids, a view setup hook that BaseAct
 * calls during creation, and two sentinel ids.
 */
package com.daldevel.project.classroom.base;

public interface IBasicActivity {

    /**
     * 没有标题
     */
    final int NO_TITLE = -2;

    /**
     * 没有内容页面
     */
    final int NO_CONTENT = -1;

    /**
     * 获取内容资源Id
     */
    int getContentResId();

    /**
     * 获取标题资源Id
     */
    int getTitleResId();

    /**
     * 初始化传入的内容
     *
     */
    void initView();
}
