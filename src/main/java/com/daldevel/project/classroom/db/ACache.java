/*
 * Stores and reads strings as UTF-8 files under files/ACache, one file per key. get builds an
 * instance on that folder, put writes or deletes a file, and getAsString reads it back.
 */
package com.daldevel.project.classroom.db;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * A string cache: one file per key in the app's files, so values outlive the preferences file.
 */
public class ACache {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getFilesDir(), "ACache");
        // Runs on each get. The result is ignored, since a folder that already exists is fine.
        dir.mkdirs();
        return new ACache(dir);
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, String value) {
        File file = new File(dir, key);
        if (value == null) {
            file.delete();
            return;
        }
        // FileOutputStream truncates the file, so a new value fully replaces the old one. A write
        // failure is only printed.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * null when nothing is stored under the key.
     */
    public String getAsString(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        // The buffer is sized from the file's length. The loop reads until the buffer is full or
        // the stream ends, and only the bytes read are decoded.
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
