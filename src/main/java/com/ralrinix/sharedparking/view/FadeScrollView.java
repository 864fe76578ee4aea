/*
 * Extends ScrollView only to pass each scroll position change to one optional listener, after the
 * base class has handled the change.
 */
package com.ralrinix.sharedparking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every scroll position change, so a header can fade with the scroll.
 */
public class FadeScrollView extends ScrollView {
    private ScrollViewListener scrollViewListener;

    public FadeScrollView(Context context) {
        super(context);
    }

    public FadeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // Without a listener the change is handled by ScrollView alone. The listener gets this
        // view plus the new and old offsets, so y minus oldY is the step: 120 − 100 is 20 pixels
        // down.
        if (scrollViewListener != null) {
            scrollViewListener.onScrolled(this, x, y, oldX, oldY);
        }
    }

    public interface ScrollViewListener {
        void onScrolled(FadeScrollView scrollView, int x, int y, int oldX, int oldY);
    }
}
