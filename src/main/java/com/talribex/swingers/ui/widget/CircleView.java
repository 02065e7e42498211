/*
 * Draws a ring in circleColor with an arc over it in arcColor. The arc starts at twelve o'clock
 * and sweeps clockwise through percent of a full turn. Colors and stroke width come from XML
 * attributes or from the setters. onMeasure forces a square size, and onDraw fits the ring inside
 * the padding. setPercent either animates the sweep from its current value or jumps straight to
 * the new value when the view is not shown.
 */
package com.talribex.swingers.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.talribex.swingers.R;

public class CircleView extends View {
    private Paint paint;
    private int strokeWidth = 10;
    private RectF arcBounds = new RectF();
    private int arcColor = Color.RED;
    private int circleColor = Color.BLUE;
    /**
     * Fraction of the full turn covered by the arc, kept in 0..1 by setPercent; 0.25 gives a 90
     * degree sweep.
     */
    private float percent;

    /**
     * Size used when the parent gives no limit, and the cap when the parent gives only an upper
     * bound.
     */
    private static int defaultSize = 100;

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by position in the styleable array; any that are not set, or a null
        // attrs, keep the field defaults above.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleView, 0, 0);
            strokeWidth = typedArray.getDimensionPixelSize(2, strokeWidth);
            arcColor = typedArray.getColor(1, arcColor);
            circleColor = typedArray.getColor(0, circleColor);
            typedArray.recycle();
        }

        // Runs after the attributes are read so the paint gets the final stroke width.
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    private int measureDimension(int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // EXACTLY 300 gives 300; AT_MOST 80 gives 80 and AT_MOST 300 gives 100; UNSPECIFIED keeps
        // 100.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        float drawWidth = width - getPaddingLeft() - getPaddingRight();
        float drawHeight = height - getPaddingTop() - getPaddingBottom();

        float radius = 0;

        float cx = getPaddingLeft() + drawWidth / 2;
        float cy = getPaddingTop() + drawHeight / 2;
        // Half the smaller side, less half the stroke so the stroke stays inside: a 200 by 150
        // area with stroke 10 gives 75 - 5 = 70. strokeWidth / 2 is integer division, so an odd
        // stroke of 15 subtracts 7.
        radius = drawWidth > drawHeight ? drawHeight / 2 : drawWidth / 2;
        radius -= strokeWidth / 2;

        // When padding or stroke leaves no room, all drawing is skipped, including the arc.
        if (radius < 0) {
            return;
        }

        paint.setColor(circleColor);
        canvas.drawCircle(cx, cy, radius, paint);

        paint.setColor(Color.BLUE);

        float angle = 0;

        arcBounds.left = angle + strokeWidth / 2 + getPaddingLeft();
        arcBounds.top = angle + strokeWidth / 2 + getPaddingTop();
        arcBounds.right = width - strokeWidth / 2 - getPaddingRight();
        arcBounds.bottom = height - strokeWidth / 2 - getPaddingBottom();
        // percent 0.5 sweeps 180 degrees from 270, the top of the oval.
        angle = percent * 360;
        paint.setColor(arcColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawArc(arcBounds, 270, angle, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureW = measureDimension(widthMeasureSpec);
        int measureH = measureDimension(heightMeasureSpec);
        // The smaller measured side is used for both, so the view is always square.
        if (measureW > measureH) {
            setMeasuredDimension(measureH, measureH);
        } else {
            setMeasuredDimension(measureW, measureW);
        }
    }

    public void setArcColor(int color) {
        // Redraws only when the color actually changes.
        if (this.arcColor != color) {
            this.arcColor = color;
            invalidate();
        }
    }

    public void setCircleColor(int color) {
        if (this.circleColor != color) {
            this.circleColor = color;
            invalidate();
        }
    }

    public void setPercent(float percent) {
        if (percent < 0f || percent > 1f) {
            return;
        }

        // When visible, animates from the current percent to the new one over 800 ms with an
        // accelerating curve, writing percent and redrawing on each frame; otherwise sets it at
        // once.
        if (isShown()) {
            AccelerateInterpolator interpolator = new AccelerateInterpolator();
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(this.percent, percent);
            valueAnimator.setDuration(800);
            valueAnimator.setInterpolator(interpolator);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    CircleView.this.percent = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            valueAnimator.start();
        } else {
            this.percent = percent;
            invalidate();
        }
    }
}
