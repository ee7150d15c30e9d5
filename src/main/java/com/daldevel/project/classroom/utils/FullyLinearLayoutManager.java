package com.daldevel.project.classroom.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A vertical LinearLayoutManager for a list inside a scrolling parent: the list takes the height
 * of all its rows, so it shows them all and leaves scrolling to the parent.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {
    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < state.getItemCount(); i++) {
            View row = recycler.getViewForPosition(i);
            measureChildWithMargins(row, 0, 0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) row.getLayoutParams();
            height += row.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            recycler.recycleView(row);
        }
        setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), height);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
