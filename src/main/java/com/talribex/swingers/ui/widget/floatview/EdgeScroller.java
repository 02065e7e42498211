/*
 * Steps a Scroller through the container's message queue. Each run reads the current scroll
 * position and hands the previous and new positions to the container, which moves its child. It
 * reposts itself until the scroll finishes, then asks the container to snap to the edge.
 */
package com.talribex.swingers.ui.widget.floatview;

import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

public class EdgeScroller implements Runnable {


    private FloatContainer container;
    private Scroller scroller;
    private int lastX;
    private int lastY;

    public EdgeScroller(FloatContainer container) {
        this.container = container;
        scroller = new Scroller(container.getContext(), new DecelerateInterpolator());
    }

    /**
     * Scrolls by the given distance from the origin over the given duration.
     */
    public void smoothScrollBy(int dx, int dy, int duration) {
        // Starting at 0,0 makes the reported positions pure offsets, so the container moves its
        // child by their differences.
        startScroll(0, 0, dx, dy, duration);
    }

    /**
     * Starts a scroll and posts frame updates to the container.
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        scroller.startScroll(startX, startY, dx, dy, duration);
        // Removing pending runs first keeps a restarted scroll from having two loops step the same
        // Scroller.
        container.removeCallbacks(this);
        container.post(this);
        lastX = startX;
        lastY = startY;
    }

    @Override
    public void run() {
        if (scroller.computeScrollOffset()) {
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            container.onChildLayout(lastX, lastY, newX, newY);
            container.post(this);
            lastX = newX;
            lastY = newY;
        } else {
            container.removeCallbacks(this);
            container.snapToEdge();
        }
    }
}
