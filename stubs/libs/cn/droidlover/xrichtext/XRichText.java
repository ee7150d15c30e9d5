// Stand-in for the XRichText library (cn.droidlover.xrichtext, not served anywhere here): only the
// members the app calls. A TextView that shows HTML text: its pictures come from the ImageLoader
// off the main thread, each sized and placed by the callback's onFix, and taps on links and
// pictures go to the callback.
package cn.droidlover.xrichtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AlignmentSpan;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XRichText extends TextView {

    public enum Style {
        LEFT, CENTER, RIGHT
    }

    /** One picture of the text; width and height 0 keep the picture's own size. */
    public static class ImageHolder {
        private final String src;
        private final int position;
        private int width;
        private int height;
        private Style style = Style.CENTER;

        ImageHolder(String src, int position) {
            this.src = src;
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public void setStyle(Style style) {
            this.style = style;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /** Does nothing of its own: a link left unhandled (false) opens as a plain link. */
    public static class BaseClickCallback {
        public boolean onLinkClick(String url) {
            return false;
        }

        public void onImageClick(List<String> urlList, int position) {
        }

        public void onFix(ImageHolder holder) {
        }
    }

    private static final String TAG = "XRichText";
    private BaseClickCallback callback = new BaseClickCallback();
    private ImageLoader loader;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The text last given: pictures that arrive for an older text are dropped. */
    private SpannableStringBuilder shown;

    public XRichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRichText callback(BaseClickCallback callback) {
        this.callback = callback;
        return this;
    }

    public XRichText imageDownloader(ImageLoader loader) {
        this.loader = loader;
        return this;
    }

    public void text(String html) {
        final SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html == null ? "" : html));
        for (final URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            replace(text, link, new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (!callback.onLinkClick(link.getURL())) {
                        link.onClick(widget);
                    }
                }
            });
        }
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        final List<String> urls = new ArrayList<>();
        final List<ImageHolder> holders = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            final int position = i;
            ImageHolder holder = new ImageHolder(images[i].getSource(), i);
            callback.onFix(holder);
            urls.add(holder.src);
            holders.add(holder);
            int start = text.getSpanStart(images[i]);
            int end = text.getSpanEnd(images[i]);
            text.setSpan(new AlignmentSpan.Standard(alignment(holder.style)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    callback.onImageClick(urls, position);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setMovementMethod(LinkMovementMethod.getInstance());
        shown = text;
        setText(text);
        if (loader != null && !holders.isEmpty()) {
            load(text, images, holders);
        }
    }

    private static void replace(SpannableStringBuilder text, Object old, Object span) {
        int start = text.getSpanStart(old);
        int end = text.getSpanEnd(old);
        text.removeSpan(old);
        text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static Layout.Alignment alignment(Style style) {
        if (style == Style.LEFT) {
            return Layout.Alignment.ALIGN_NORMAL;
        }
        return style == Style.RIGHT ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER;
    }

    /** The loader may block on the network, so the pictures are fetched on a thread of their own. */
    private void load(final SpannableStringBuilder text, final ImageSpan[] images, final List<ImageHolder> holders) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < images.length; i++) {
                    final ImageHolder holder = holders.get(i);
                    final ImageSpan placeholder = images[i];
                    final Bitmap bitmap;
                    try {
                        bitmap = loader.getBitmap(holder.src);
                    } catch (Exception e) {
                        Log.e(TAG, "load " + holder.src, e);
                        continue;
                    }
                    if (bitmap == null) {
                        continue;
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (shown != text) {
                                return;
                            }
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                            drawable.setBounds(0, 0, holder.width > 0 ? holder.width : bitmap.getWidth(),
                                    holder.height > 0 ? holder.height : bitmap.getHeight());
                            replace(text, placeholder, new ImageSpan(drawable, holder.src));
                            setText(text);
                        }
                    });
                }
            }
        }, TAG).start();
    }
}
