/*
 * Registers a layout listener on the given root view; after each layout pass it reads the window's
 * visible frame and, when the bottom edge has moved, sets the root's height to it.
 */
package com.daldevel.project.classroom.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps a screen's root view to the height the window really shows, so a software navigation bar
 * does not cover its bottom.
 */
public class NavigationBar {
    private final View content;
    private int usableHeightPrevious;

    private NavigationBar(View content) {
        this.content = content;
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeToVisibleHeight();
            }
        });
    }

    public static void assistActivity(View content) {
        new NavigationBar(content);
    }

    private void resizeToVisibleHeight() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        // The bottom edge rather than the frame's height, so space above such as a status bar is
        // not subtracted.
        int usableHeight = visible.bottom;
        // Without the comparison every requestLayout would bring another layout pass and another
        // request.
        if (usableHeight > 0 && usableHeight != usableHeightPrevious) {
            ViewGroup.LayoutParams params = content.getLayoutParams();
            params.height = usableHeight;
            content.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
