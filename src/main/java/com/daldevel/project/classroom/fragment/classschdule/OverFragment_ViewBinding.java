/*
 * Points OverFragment's rcvOver field at the rcv_over view inside a given root view, and sets it
 * back to null on unbind.
 */
package com.daldevel.project.classroom.fragment.classschdule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldevel.project.classroom.R;

public class OverFragment_ViewBinding implements Unbinder {
    private OverFragment target;

    @UiThread
    public OverFragment_ViewBinding(OverFragment target, View source) {
        this.target = target;

        // Throws if the root has no rcv_over view or that view is not a RecyclerView, so a layout
        // without it fails here.
        target.rcvOver = Utils.findRequiredViewAsType(source, R.id.rcv_over, "field 'rcvOver'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OverFragment target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // With the field null again, a later setData on the fragment only stores its list.
        target.rcvOver = null;
    }
}
