/*
 * Passes each scroll position change to one optional ScrollListener, with the new and previous
 * offsets, after ScrollView has handled it.
 */
package com.talribex.swingers.ui.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change to one listener.
 */
public class ObservableScrollView extends ScrollView {

    public interface ScrollListener {
        /**
         * x and y are the new scroll offsets in pixels; oldX and oldY are the previous ones.
         */
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }

    private ScrollListener scrollListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the previous listener; null stops the reports.
     */
    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // ScrollView handles the change before the listener is told about it.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
