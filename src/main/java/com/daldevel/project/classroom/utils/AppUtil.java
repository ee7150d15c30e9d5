package com.daldevel.project.classroom.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Helpers the screens and API classes share.
 */
public class AppUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Also called from OkHttp's thread, so the toast is shown from the main thread.
     */
    public static void showToast(final Context context, final String text) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
