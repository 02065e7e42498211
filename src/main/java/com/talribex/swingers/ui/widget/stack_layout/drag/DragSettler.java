/*
 * Animates a child of a ViewDragHelper-driven layout to a target position and reports when it
 * stops. settleView starts the helper's smooth slide. A runnable posted on the child's animation
 * timing then steps the helper once per frame, reposting itself until settling ends, and then
 * calls the listener with the view.
 */
package com.talribex.swingers.ui.widget.stack_layout.drag;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class DragSettler {

    private ViewDragHelper dragHelper;

    public DragSettler(ViewDragHelper dragHelper) {
        this.dragHelper = dragHelper;
    }

    public interface SettleListener {
        void onSettled(View v);
    }


    public void settleView(View child, int finalLeft, int finalTop, SettleListener listener) {
        dragHelper.smoothSlideViewTo(child, finalLeft, finalTop);
        ViewCompat.postOnAnimation(child, new SettleRunnable(child, finalLeft, listener));
    }

    private class SettleRunnable implements Runnable {
        private final View view;
        private final SettleListener listener;

        public SettleRunnable(View view, int finalLeft, SettleListener listener) {
            this.view = view;
            this.listener = listener;
            view.getLeft();
        }

        @Override
        public void run() {
            if (dragHelper != null) {
                // continueSettling(true) moves the view one step and returns false once the slide
                // is over, and that is when the listener fires.
                if (dragHelper.continueSettling(true)) {
                    ViewCompat.postOnAnimation(view, this);
                } else {
                    if (listener != null) {
                        listener.onSettled(view);
                    }
                }
            }
        }
    }
}
