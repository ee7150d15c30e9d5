package com.daldevel.project.classroom.app;

import android.app.Application;
import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * The Application: keeps the app context for the static helpers and the one OkHttp client every
 * request goes through.
 */
public class LsApp extends Application {
    public static Context context;
    private static OkHttpClient okHttpClient;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized OkHttpClient getOkHttpClientInstance() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }
}
