/*
 * Keeps one Matrix, mTransform, that is applied on top of the image's unzoomed layout.
 * onTouchEvent turns pointer movement into pan and pinch scale around the pointers' centroid, and
 * toggleZoom animates to a 2x zoom or back to the identity. After moves and double-tap zooms,
 * limitTranslation uses mViewBounds and mImageBounds to centre the image or keep gaps from showing
 * at its edges, so both bounds should be set before gestures arrive. Every change reaches the
 * listener through notifyChanged.
 */
package com.talribex.swingers.ui.widget.zoomable;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * Zoom state of a ZoomableDraweeView: a transform built from pinch and pan gestures, kept between
 * the minimum and maximum scale and inside the view bounds.
 */
public class ZoomController {

    public interface Listener {
        void onTransformChanged(Matrix transform);
    }

    /**
     * Pinch scale is clamped between MIN_SCALE and MAX_SCALE; DOUBLE_TAP_SCALE is the zoom that
     * toggleZoom targets.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * getTransform returns this same object, so callers see it change and must not modify it.
     */
    private final Matrix mTransform = new Matrix();
    private final Matrix mAnimStart = new Matrix();
    private final RectF mViewBounds = new RectF();
    private final RectF mImageBounds = new RectF();
    /**
     * Scratch rectangle reused by limitTranslation to avoid allocating on every move.
     */
    private final RectF mTempRect = new RectF();
    /**
     * Scratch array shared by getScaleFactor and the animation update listener.
     */
    private final float[] mValues = new float[9];
    private final float[] mStartValues = new float[9];
    private final float[] mEndValues = new float[9];

    private Listener mListener;
    private ValueAnimator mAnimator;
    private boolean mEnabled = true;
    /**
     * Set by down events and cleared by up, cancel or no remaining pointers; moves change the
     * transform only while it is set.
     */
    private boolean mGestureInProgress;
    /**
     * Focus and span of the previous event, which each move is measured against.
     */
    private float mLastFocusX;
    private float mLastFocusY;
    private float mLastSpan;

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Disabling also drops any zoom and tells the listener right away.
     */
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        if (!enabled) {
            reset();
        }
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setViewBounds(RectF viewBounds) {
        mViewBounds.set(viewBounds);
    }

    public void setImageBounds(RectF imageBounds) {
        mImageBounds.set(imageBounds);
    }

    public Matrix getTransform() {
        return mTransform;
    }

    /**
     * Reads only the x scale; every scale applied here is uniform, so it stands for both axes.
     */
    public float getScaleFactor() {
        mTransform.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    public boolean isIdentity() {
        return mTransform.isIdentity();
    }

    /**
     * Back to the unzoomed state at once.
     */
    public void reset() {
        cancelAnimation();
        mGestureInProgress = false;
        mTransform.reset();
        notifyChanged();
    }

    /**
     * Double tap: zooms in around the point when not zoomed, otherwise animates back to fit.
     */
    public void toggleZoom(float x, float y) {
        if (!mEnabled) {
            return;
        }
        Matrix target = new Matrix();
        // A scale below 1.01 counts as unzoomed: at scale 1 the target is a 2x zoom around (x, y),
        // and otherwise the target stays the identity, which zooms back out.
        if (getScaleFactor() < MIN_SCALE + 0.01f) {
            target.setScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, x, y);
            // Shifts the 2x target so it respects the same edge rules as a pan.
            limitTranslation(target);
        }
        animateTo(target);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnabled) {
            return false;
        }
        int action = event.getActionMasked();
        // A pointer going up is left out of the focus and span.
        int skipIndex = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        // The focus is the centroid of the pointers that stay down.
        int count = 0;
        float sumX = 0;
        float sumY = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skipIndex) {
                continue;
            }
            sumX += event.getX(i);
            sumY += event.getY(i);
            count++;
        }
        // With no pointers left the gesture ends, and the previous focus and span are kept.
        if (count == 0) {
            mGestureInProgress = false;
            return true;
        }
        float focusX = sumX / count;
        float focusY = sumY / count;
        // The span is the mean distance of the pointers from the focus; two fingers 200 px apart
        // give 100.
        float span = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skipIndex) {
                continue;
            }
            span += Math.hypot(event.getX(i) - focusX, event.getY(i) - focusY);
        }
        span /= count;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running double-tap animation, which leaves the transform
                // where it stopped.
                cancelAnimation();
                // fall through
            case MotionEvent.ACTION_POINTER_DOWN:
            // The change in focus caused by a finger landing or lifting is not applied as a pan;
            // only the stored focus and span are updated, so the next move starts from the new
            // finger set.
            case MotionEvent.ACTION_POINTER_UP:
                mGestureInProgress = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mGestureInProgress) {
                    break;
                }
                // Pinching needs at least two pointers and a nonzero span from both events.
                if (count > 1 && mLastSpan > 0 && span > 0) {
                    float scale = getScaleFactor();
                    float factor = span / mLastSpan;
                    // At scale 2.5 with a factor of 1.6 the product 4 is clamped to 3, so the
                    // factor actually applied becomes 1.2.
                    float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                    factor = newScale / scale;
                    mTransform.postScale(factor, factor, focusX, focusY);
                }
                // The pan is the focus movement and is applied together with any pinch in the same
                // move.
                mTransform.postTranslate(focusX - mLastFocusX, focusY - mLastFocusY);
                // Clamped after each move, so the image never ends a move with a gap the rules
                // forbid.
                limitTranslation(mTransform);
                notifyChanged();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mGestureInProgress = false;
                break;
            default:
                break;
        }
        // Stored for every event, including downs and ups, so each move is measured from the
        // previous event.
        mLastFocusX = focusX;
        mLastFocusY = focusY;
        mLastSpan = span;
        return true;
    }

    /**
     * An image smaller than the view is centred; a larger one may not leave a gap at its edges.
     */
    private void limitTranslation(Matrix transform) {
        // With empty image bounds, the view bounds stand in for the image.
        mTempRect.set(mImageBounds.isEmpty() ? mViewBounds : mImageBounds);
        transform.mapRect(mTempRect);
        float dx = limit(mTempRect.left, mTempRect.right, mViewBounds.left, mViewBounds.right);
        float dy = limit(mTempRect.top, mTempRect.bottom, mViewBounds.top, mViewBounds.bottom);
        transform.postTranslate(dx, dy);
    }

    private static float limit(float start, float end, float viewStart, float viewEnd) {
        if (end - start <= viewEnd - viewStart) {
            // An image spanning 0 to 300 in a view spanning 0 to 500 is shifted by 250 - 150 =
            // 100, to span 100 to 400.
            return (viewStart + viewEnd) / 2 - (start + end) / 2;
        }
        if (start > viewStart) {
            // An image spanning 50 to 1050 in a view spanning 0 to 500 is shifted by -50, so its
            // left edge meets the view's.
            return viewStart - start;
        }
        if (end < viewEnd) {
            return viewEnd - end;
        }
        // An image wider than the view that already covers it is left where it is.
        return 0;
    }

    /**
     * Moves from the current transform to the target in 200 ms by interpolating each of the nine
     * matrix values linearly.
     */
    private void animateTo(Matrix target) {
        cancelAnimation();
        // The start values are copied because mTransform is overwritten on every frame of the
        // animation.
        mAnimStart.set(mTransform);
        mAnimStart.getValues(mStartValues);
        target.getValues(mEndValues);
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                for (int i = 0; i < 9; i++) {
                    mValues[i] = mStartValues[i] + (mEndValues[i] - mStartValues[i]) * fraction;
                }
                // Each frame writes into mTransform itself, so getTransform reflects the animation
                // while it runs.
                mTransform.setValues(mValues);
                notifyChanged();
            }
        });
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void notifyChanged() {
        if (mListener != null) {
            mListener.onTransformChanged(mTransform);
        }
    }
}
