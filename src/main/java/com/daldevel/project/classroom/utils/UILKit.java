package com.daldevel.project.classroom.utils;

import com.daldevel.project.classroom.app.LsApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's one Universal Image Loader, set up on first use (the rich-text pictures load through it).
 */
public class UILKit {

    // Synchronized: the rich text asks for it from its loading thread.
    public static synchronized ImageLoader getLoader() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            // Kept in memory only: pictures are small and fetched again on a new start.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .build();
            loader.init(new ImageLoaderConfiguration.Builder(LsApp.getContext())
                    .defaultDisplayImageOptions(options)
                    .build());
        }
        return loader;
    }
}
