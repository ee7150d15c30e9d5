// Stand-in for the screen-adaptation library (not served anywhere here): only the members the app
// calls. The app's layouts are written in dp, so there is no design size to rescale views to.
package com.yatoooon.screenadaptation;

import android.content.Context;
import android.view.View;

public class ScreenAdapterTools {
    private static final ScreenAdapterTools INSTANCE = new ScreenAdapterTools();

    public static ScreenAdapterTools getInstance() {
        return INSTANCE;
    }

    public void reset(Context context) {
    }

    public void loadView(View view) {
    }
}
