/*
 * Caches one Dialog per Context in a WeakHashMap, so repeated show calls reuse it rather than
 * stacking a second one, and dismiss removes the entry so the next show builds a fresh one.
 */
package com.daldevel.project.classroom.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

import java.util.WeakHashMap;

/**
 * The loading dialog: at most one per screen, shown while a request runs.
 */
public class LoadDialog {
    private static final WeakHashMap<Context, Dialog> DIALOGS = new WeakHashMap<>();

    public static void show(Context context) {
        // A finishing screen gets no dialog, since showing a window for it can fail.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        Dialog dialog = DIALOGS.get(context);
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.setContentView(new ProgressBar(context));
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DIALOGS.put(context, dialog);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Context context) {
        // Removes instead of reading, so dismissing a context that has no dialog does nothing.
        Dialog dialog = DIALOGS.remove(context);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
