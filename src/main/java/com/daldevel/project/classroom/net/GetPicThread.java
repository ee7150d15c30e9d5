/*
 * Downloads and decodes one picture on whatever thread runs it, then sends one message whether or
 * not loading worked, so the handler's own thread gets the Bitmap or null.
 */
package com.daldevel.project.classroom.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a picture from a URL and hands the Bitmap to the handler in msg.obj (null when it fails).
 */
public class GetPicThread implements Runnable {
    private String TAG = "GetPicThread";
    private String path;
    private Handler handler;

    public GetPicThread(String path, Handler handler) {
        this.path = path;
        this.handler = handler;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
            // Ten seconds each for connecting and reading, so a stalled server ends in the catch
            // with a null bitmap instead of blocking the thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                // Runs even when decoding throws.
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e(TAG, "run: " + e.toString());
        }
        // Outside the try, so failures still reach the handler.
        Message msg = handler.obtainMessage();
        msg.obj = bitmap;
        handler.sendMessage(msg);
    }
}
