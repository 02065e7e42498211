package com.talribex.swingers.ui.widget.zoomable;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Default taps of a ZoomableDraweeView: a double tap zooms in around the tapped point, or back
 * out when already zoomed. Subclasses add the single-tap action.
 */
public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final ZoomableDraweeView mDraweeView;

    public TapGestureListener(ZoomableDraweeView draweeView) {
        mDraweeView = draweeView;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // The zoom runs when the second tap is lifted.
        if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            mDraweeView.getZoomableController().toggleZoom(e.getX(), e.getY());
        }
        // Every event of the double tap is consumed, so ZoomableDraweeView does not also pass
        // these events to the zoom controller as a pinch or pan.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // A confirmed single tap is left unhandled here. Subclasses supply the action.
        return false;
    }
}
