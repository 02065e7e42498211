package com.talribex.swingers.ui.widget.floatview;

import android.content.Context;

/**
 * Container that hosts a movable child and drives its scrolling.
 */
public interface FloatContainer {
    /**
     * Called by EdgeScroller once a scroll has finished, to fix the final position.
     */
    void snapToEdge();

    /**
     * Receives the previous and current scroll positions. The child moves by their difference.
     */
    void onChildLayout(int left, int top, int right, int bottom);

    Context getContext();

    boolean post(Runnable runnable);

    boolean removeCallbacks(Runnable runnable);
}
