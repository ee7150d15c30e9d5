// Stand-in for the XRichText library (cn.droidlover.xrichtext, not served anywhere here): the
// picture source XRichText asks, off the main thread, for each <img> of its text.
package cn.droidlover.xrichtext;

import android.graphics.Bitmap;

import java.io.IOException;

public interface ImageLoader {
    Bitmap getBitmap(String url) throws IOException;
}
