// Stand-in for the banner-view library (ezy.ui.view, not served anywhere here): only the members
// the app calls. One page per item, made by the view factory; once started, the pages turn over
// by themselves.
package ezy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import java.util.List;

public class BannerView<Item> extends ViewFlipper {

    public interface ViewFactory<Item> {
        View create(Item item, int position, ViewGroup container);
    }

    private ViewFactory<Item> factory;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void setViewFactory(ViewFactory<Item> factory) {
        this.factory = factory;
    }

    /** Replaces the pages: the factory must be set first. */
    public void setDataList(List<Item> items) {
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            addView(factory.create(items.get(i), i, this));
        }
    }

    /** A single page has nothing to turn to. */
    public void start() {
        if (getChildCount() > 1) {
            startFlipping();
        }
    }
}
