/*
 * Draws a Drawee image through a matrix kept by a ZoomController, and feeds that controller the
 * touch stream and the bounds it needs. Image bounds are read from the hierarchy when a final
 * image is set and again on every layout. View bounds are the view's size minus its padding, and
 * both bounds are pushed to the controller together. The controller's transform-changed callback
 * triggers a redraw, and onDraw reads the current matrix each time. Touches go first to an
 * optional tap detector, then to the zoom controller, then to the default Drawee handling.
 */
package com.talribex.swingers.ui.widget.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchyInflater;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * A Drawee view that can be zoomed with a pinch or a double tap and panned while zoomed.
 */
public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> implements ZoomController.Listener {

    /**
     * Reused on every bounds update; when there is no hierarchy to fill it, it keeps its previous
     * value, which is empty at first.
     */
    private final RectF mImageBounds = new RectF();
    private final RectF mViewBounds = new RectF();
    private final ZoomController mZoomableController = new ZoomController();
    /**
     * Null until setTapListener is called, and while it is null taps are not detected on their
     * own.
     */
    private GestureDetector mTapGestureDetector;
    /**
     * True by default, so a parent may still intercept touches while the image is zoomed.
     */
    private boolean mAllowTouchInterceptionWhileZoomed = true;

    /**
     * setController attaches this listener to the current controller only, so a replaced
     * controller's results no longer reach this view.
     */
    private final ControllerListener<Object> mControllerListener = new BaseControllerListener<Object>() {
        @Override
        public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
            // The pipeline reports an Object here; anything that is not an ImageInfo is passed on
            // as null.
            ZoomableDraweeView.this.onFinalImageSet(id, imageInfo instanceof ImageInfo ? (ImageInfo) imageInfo : null, animatable);
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            ZoomableDraweeView.this.onFailure(id, throwable);
        }

        @Override
        public void onRelease(String id) {
            mZoomableController.reset();
        }
    };

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // A viewer shows the whole picture unless the layout asks for another scale type.
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        GenericDraweeHierarchyInflater.updateBuilder(builder, context, attrs);
        setHierarchy(builder.build());
        // Registers this view, so onTransformChanged can redraw whenever the controller's matrix
        // changes.
        mZoomableController.setListener(this);
    }

    public ZoomController getZoomableController() {
        return mZoomableController;
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener tapListener) {
        mTapGestureDetector = new GestureDetector(getContext(), tapListener);
        mTapGestureDetector.setOnDoubleTapListener(tapListener);
    }

    /**
     * With false, a parent (e.g. a pager) may not take the touch stream while the image is zoomed.
     */
    public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
        mAllowTouchInterceptionWhileZoomed = allow;
    }

    @Override
    public void setController(@Nullable DraweeController controller) {
        // The listener moves from the old controller to the new one. A controller that is not an
        // AbstractDraweeController gets no listener, and then bounds reach the zoom controller
        // only through onLayout.
        DraweeController old = getController();
        if (old instanceof AbstractDraweeController) {
            ((AbstractDraweeController) old).removeControllerListener(mControllerListener);
        }
        if (controller instanceof AbstractDraweeController) {
            ((AbstractDraweeController) controller).addControllerListener(mControllerListener);
        }
        super.setController(controller);
    }

    protected void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
        // The final image can have bounds other than the placeholder's, so they are read again
        // once it is set.
        updateZoomableControllerBounds();
    }

    protected void onFailure(String id, Throwable throwable) {
        mZoomableController.reset();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super has laid out, so getWidth and getHeight already give the new size.
        updateZoomableControllerBounds();
    }

    private void updateZoomableControllerBounds() {
        if (hasHierarchy()) {
            getHierarchy().getActualImageBounds(mImageBounds);
        }
        // Example: a 1080x1920 view with 16 px padding on each side gives view bounds (16, 16,
        // 1064, 1904).
        mViewBounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        // Both bounds are sent on every update, the image bounds first and then the view bounds.
        mZoomableController.setImageBounds(mImageBounds);
        mZoomableController.setViewBounds(mViewBounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The transform applies only between save and restore, so it does not carry over to
        // anything drawn on the canvas afterwards.
        int saveCount = canvas.save();
        canvas.concat(mZoomableController.getTransform());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An event the tap detector consumes never reaches the zoom controller or the default
        // Drawee handling.
        if (mTapGestureDetector != null && mTapGestureDetector.onTouchEvent(event)) {
            return true;
        }
        if (mZoomableController.onTouchEvent(event)) {
            // When interception is disallowed and the matrix is not identity, the parent is asked
            // to stop intercepting, so a parent such as a pager does not take a pan as its own
            // swipe.
            if (!mAllowTouchInterceptionWhileZoomed && !mZoomableController.isIdentity()) {
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
            return true;
        }
        // Events that neither detector wants fall through to the Drawee view's own handling.
        return super.onTouchEvent(event);
    }

    @Override
    public void onTransformChanged(Matrix transform) {
        // Only redraws here; onDraw reads the new matrix from the controller.
        invalidate();
    }
}
