/*
 * FrameLayout holding one inflated ball, placed at the bottom right 85dp above the bottom, which
 * can be tapped or dragged. Touches on the ball pass through onTouchDown, onTouchMove and
 * onTouchUp. Small movements count as a click, while larger ones move the ball by direct layout
 * calls clamped to the screen. Releasing a drag starts an EdgeScroller that glides the ball to the
 * right edge, and when that ends snapToEdge writes the position into LayoutParams. An endless
 * pulse animation runs on the ball's icon until the view is detached.
 */
package com.talribex.swingers.ui.widget.floatview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talribex.swingers.R;
import com.talribex.swingers.util.AppUtils;

/**
 * Draggable floating ball that settles to the right edge when released.
 */
public class FloatBallView extends FrameLayout implements FloatContainer {

    private EdgeScroller edgeScroller;

    private int lastTouchX;
    private int lastTouchY;
    private int touchSlop;
    private boolean isClickCandidate;
    private int screenHeight;
    private int screenWidth;
    private int touchDownY;
    private int touchDownX;
    private View.OnClickListener clickListener;
    private View ballView;
    private View ballIcon;
    private AnimatorSet pulseAnimator;

    public FloatBallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FloatBallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        // screenHeight is the display height minus the status bar height. That height is looked up
        // from the platform dimension resource and stays 0 when the resource is not found. moveBy
        // and settleBall clamp against these sizes.
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point point = new Point();
            wm.getDefaultDisplay().getSize(point);
            screenWidth = point.x;
            screenHeight = point.y;
        } else {
            screenWidth = wm.getDefaultDisplay().getWidth();
            screenHeight = wm.getDefaultDisplay().getHeight();
        }
        screenHeight -= statusBarHeight;
        ballView = LayoutInflater.from(context).inflate(R.layout.home_float_ball_button, this, false);
        ballIcon = ballView.findViewById(R.id.float_ball_icon);
        ballView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        onTouchDown(rawX, rawY);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        onTouchMove(rawX, rawY);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        onTouchUp();
                        break;
                }
                // Returning true for every event, including ACTION_DOWN, is what keeps the move
                // and up events coming here. It also bypasses ballView's own click handling, so
                // taps reach clickListener only through notifyClick.
                return true;
            }
        });
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeScroller = new EdgeScroller(this);
        // Inflating against this parent without attaching gives FrameLayout.LayoutParams, which
        // the cast relies on.
        LayoutParams lp = (LayoutParams) this.ballView.getLayoutParams();
        int bm = AppUtils.dpToPx(context, 85);
        lp.bottomMargin = bm;
        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        ballView.setLayoutParams(lp);
        addView(ballView);
        startPulseAnimation();
    }

    /**
     * Three 3-second animators repeat forever on the icon: scale goes 1 to 0.85 and back on both
     * axes while alpha goes 0.4 to 0 and back. It is started only here, so re-attaching the view
     * after onDetachedFromWindow does not restart it.
     */
    private void startPulseAnimation() {
        pulseAnimator = new AnimatorSet();
        pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ballIcon, "ScaleX", 1f, 0.85f, 1f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.setRepeatMode(ValueAnimator.RESTART);
        scaleX.setDuration(3000);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ballIcon, "ScaleY", 1f, 0.85f, 1f);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatMode(ValueAnimator.RESTART);
        scaleY.setDuration(3000);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(ballIcon, "Alpha", 0.4f, 0f, 0.4f);
        alpha.setRepeatCount(ValueAnimator.INFINITE);
        alpha.setRepeatMode(ValueAnimator.RESTART);
        alpha.setDuration(3000);
        pulseAnimator.playTogether(scaleX, scaleY, alpha);
        pulseAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The endless pulse is released with the view.
        pulseAnimator.cancel();
    }

    private void settleRight(boolean animated) {
        settleBall(animated, screenWidth);
    }

    /**
     * 吸附球的位置
     *
     * @param animated
     * @param settlePosition 左侧0, 右侧 screenWidth
     */
    private void settleBall(boolean animated, int settlePosition) {
        // The ball's height is used as the margin kept from the top and bottom edges.
        int width = this.ballView.getHeight();
        int veticalMoveY = 0;
        int bottom = this.ballView.getBottom();
        // A bottom above the screen moves down by -bottom. A bottom within one height of
        // screenHeight moves up to screenHeight - height. Otherwise, a top closer than one height
        // to 0 moves down to that distance. For example, height 60, screenHeight 1000 and bottom
        // 980 give a move of 940 - 980 = -40.
        if (bottom < 0) {
            veticalMoveY = -bottom;
        } else if (bottom > screenHeight - width) {
            veticalMoveY = screenHeight - width - bottom;
        } else {
            int top = this.ballView.getTop();
            if (top < width) {
                veticalMoveY = width - top;
            }
        }
        if (animated) {
            // The horizontal distance brings the right edge to settlePosition, which settleRight
            // sets to screenWidth.
            int moveX = settlePosition - this.ballView.getRight();
            int duration = durationFor(Math.abs(moveX));
            edgeScroller.smoothScrollBy(moveX, veticalMoveY, duration);
        } else {
            int moveX = settlePosition - this.ballView.getRight();
            moveBy(moveX, veticalMoveY);
        }
    }

    private int durationFor(int abs) {
        // 250 ms per 800 px of horizontal travel. For example, 400 px gives 125 ms, and no
        // horizontal distance gives 0 ms.
        return (int) (abs * 1.0f / 800 * 250);
    }

    private void notifyClick() {
        if (clickListener != null) {
            clickListener.onClick(ballView);
        }
    }

    /**
     * Positions the ball directly with layout instead of LayoutParams, so a later layout pass
     * would place it by its LayoutParams again; snapToEdge stores the result. Each clamp keeps the
     * whole ball inside 0..screenWidth and 0..screenHeight without changing its size.
     */
    private void moveBy(int dx, int dy) {
        int newLeft = ballView.getLeft() + dx;
        int newTop = ballView.getTop() + dy;
        int newRight = ballView.getRight() + dx;
        int newBottom = ballView.getBottom() + dy;

        if (newLeft < 0) {
            newLeft = 0;
            newRight = 0 + ballView.getWidth();
        }
        if (newRight > screenWidth) {
            newLeft = screenWidth - ballView.getWidth();
            newRight = screenWidth;
        }
        if (newTop < 0) {
            newTop = 0;
            newBottom = 0 + ballView.getHeight();
        }
        if (newBottom > screenHeight) {
            newTop = screenHeight - ballView.getHeight();
            newBottom = screenHeight;
        }
        ballView.layout(newLeft, newTop, newRight, newBottom);
        ballView.postInvalidate();
    }

    private void onTouchDown(int rawX, int rawY) {
        touchDownX = rawX;
        touchDownY = rawY;
        lastTouchX = rawX;
        lastTouchY = rawY;
        isClickCandidate = true;
    }

    /**
     * dx and dy measure from the down point to decide click versus drag. stepX and stepY measure
     * from the previous event to move the ball. lastTouch updates even while the gesture is still
     * a click candidate, so a drag starts from the current finger position instead of jumping by
     * the slop distance.
     */
    private void onTouchMove(int rawX, int rawY) {
        int dx = rawX - touchDownX;
        int dy = rawY - touchDownY;
        int stepX = rawX - lastTouchX;
        int stepY = rawY - lastTouchY;
        // Once the finger strays past touchSlop from the down point, the gesture stays a drag even
        // if the finger returns.
        if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
            isClickCandidate = false;
        }
        lastTouchX = rawX;
        lastTouchY = rawY;
        if (!isClickCandidate) {
            moveBy(stepX, stepY);
        }
    }

    private void onTouchUp() {
        // A release that never left the slop is a click. Any drag glides to the right edge with
        // animation.
        if (isClickCandidate) {
            notifyClick();
        } else {
            settleRight(true);
        }
    }

    @Override
    public void snapToEdge() {
        int bottom = this.ballView.getBottom();
        int height = this.ballView.getHeight();
        LayoutParams lp = (LayoutParams) this.ballView.getLayoutParams();
        // bottom - height is the current top, kept as topMargin. Dropping BOTTOM gravity and the
        // bottom margin makes that top margin govern vertical placement, while RIGHT keeps the
        // ball at the right edge.
        lp.topMargin = bottom - height;
        lp.bottomMargin = 0;
        lp.gravity = Gravity.RIGHT;
        ballView.setLayoutParams(lp);
    }

    @Override
    public void onChildLayout(int lastX, int lastY, int newX, int newY) {
        // EdgeScroller passes its previous and current scroll positions, so their difference is
        // this frame's step.
        moveBy(newX - lastX, newY - lastY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setAlpha(float alpha) {
        // Only the ball fades; this container's own alpha is left unchanged.
        ballView.setAlpha(alpha);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The listener is stored for notifyClick rather than registered on a view, so it fires
        // only for taps on the ball.
        this.clickListener = l;
    }
}
