/*
 * Image view that lets the user drag an unzoomed, loaded picture downward to dismiss it.
 * dispatchTouchEvent follows a single-finger gesture, shrinking the picture as it moves down, and
 * onDraw redraws it offset by the finger; zooming is turned off while the drag lasts. On release,
 * a picture shrunk below 0.9 reports a finish to the listener, and otherwise it snaps back and
 * zoom is re-enabled. The image-load callbacks decide whether dragging is possible at all.
 */
package com.talribex.swingers.ui.widget.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.facebook.imagepipeline.image.ImageInfo;

public class DragableDraweeView extends ZoomableDraweeView {

    private boolean dragging;
    /**
     * Set only after a final image arrives and cleared on failure; until then every touch goes to
     * the zoomable base class.
     */
    private boolean drawableLoaded;
    private boolean dragEnabled = true;
    private float downX;
    private float downY;
    private float dragScale = 1f;
    private float dragTranslateX;
    private float dragTranslateY;
    private boolean ignoreTouch;
    private OnDragFinishPageListener finishListener;
    private OnDragScaleListener scaleListener;
    private Matrix dragMatrix = new Matrix();


    public DragableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setZoomable(boolean zoomable) {
        getZoomableController().setEnabled(zoomable);
    }

    /**
     * Maps downward travel to a shrink factor relative to the view height, falling back to 1000
     * pixels before layout, while upward travel keeps full size. With height 2000, a dy of 400
     * gives 1 - 0.2 = 0.8.
     */
    private float computeDragScale(float dy) {
        if (dy < 0f) {
            return 1f;
        }

        float factor = 0f;
        if (getHeight() == 0) {
            factor = Math.abs(dy / 1000f);
        } else {
            factor = Math.abs(dy * 1f / getHeight());
        }

        return 1 - factor;

    }

    private boolean isNotZoomed() {
        return getZoomableController().getScaleFactor() == 1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Drag handling applies only when an image is loaded, dragging is enabled and the zoom
        // scale is exactly 1; otherwise the zoomable base class handles the event.
        if (!drawableLoaded || !dragEnabled || !isNotZoomed()) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ignoreTouch) {
                    return super.dispatchTouchEvent(ev);
                }
                float x = ev.getX();
                float y = ev.getY();
                float dx = x - downX;
                float dy = y - downY;
                // Start only on a mostly vertical downward move; once dragging, keep following
                boolean start = dragging || !(dy < 0 || (Math.abs(dx) > Math.abs(dy) || Math.abs(dy) < 5));
                // Only a single pointer drags. Returning true keeps the move from the base class,
                // so it does not also pan or zoom.
                if (start && ev.getPointerCount() == 1) {
                    dragTranslateX = dx;
                    dragTranslateY = dy;
                    dragScale = computeDragScale(dy);
                    invalidate();
                    dragging = true;
                    if (scaleListener != null) {
                        scaleListener.onDragScale(dragScale);
                    }
                    //打开用页面滑动时不能缩放这个情况
                    setZoomable(false);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                ignoreTouch = false;
                if (dragging) {
                    // Below 0.9 the drag counts as a dismissal, and the offset, scale and dragging
                    // flag are left as they are for the listener. With height 2000, that takes
                    // more than 200 pixels of downward travel.
                    if (dragScale < 0.9f) {
                        if (finishListener != null) {
                            finishListener.onDragFinish();
                        }
                    } else {
                        dragTranslateX = dragTranslateY = 0;
                        dragScale = 1f;
                        dragMatrix.reset();
                        invalidate();
                        if (scaleListener != null) {
                            scaleListener.onDragScale(dragScale);
                        }
                        setZoomable(true);
                    }
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // Once this pointer-up arrives mid-gesture, later moves pass straight to the base
                // class until up or cancel clears the flag.
                ignoreTouch = true;
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public float getDragScale() {
        return dragScale;
    }

    public float getDragTranslateX() {
        return dragTranslateX;
    }

    public float getDragTranslateY() {
        // The vertical offset is 1.5 times the finger's travel, so the picture moves ahead of the
        // finger.
        return dragTranslateY * 1.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While dragging, the drawable is drawn directly rather than through the base class. It is
        // shifted by the drag offset and then scaled about that shifted origin, and restoring to
        // the saved count undoes both transforms.
        if (dragging && getDrawable() != null) {
            int saveCount = canvas.getSaveCount();
            dragMatrix.setScale(dragScale, dragScale);
            canvas.translate(getDragTranslateX(), getDragTranslateY());
            canvas.concat(dragMatrix);
            getDrawable().draw(canvas);
            canvas.restoreToCount(saveCount);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        drawableLoaded = false;
    }

    @Override
    protected void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        drawableLoaded = true;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setOnDragFinishPageListener(OnDragFinishPageListener listener) {
        finishListener = listener;
    }

    public void setOnDragScaleListener(OnDragScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    public interface OnDragFinishPageListener {
        /** User drags the photoview to the end. */
        void onDragFinish();
    }

    public interface OnDragScaleListener {
        void onDragScale(float scale);
    }

}
