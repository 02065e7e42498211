/*
 * Draws up to four straight lines inside a view it holds by WeakReference, placing them from the
 * view's padding, its cached size and inset attributes. loadAttributes must run before the first
 * draw, because it builds the Paint that draw uses. draw expects a Canvas for the held view. Each
 * boolean flag either chooses one line to draw or decides whether padding shifts an edge.
 * setLineColor and setLinesEnabled invalidate the view only when the value really changes.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talribex.swingers.R;

import java.lang.ref.WeakReference;

/**
 * Draws divider lines along the edges of the wrapped view.
 */
public class BorderViewHelper {

    private int lineColor = 0xFFE5E5E5;
    private boolean linesEnabled = true;
    private boolean drawLeft = true;
    private boolean drawRight = true;
    private boolean drawBottomInset = true;
    private boolean drawTopInset = true;


    private boolean drawHorizontalTop = false;
    private boolean drawTopLine = true;
    private boolean drawLeftLine = false;
    private boolean drawRightLine = false;


    /**
     * A weak reference does not keep the view alive. draw, setLineColor and setLinesEnabled each
     * return early once the view has been collected.
     */
    private WeakReference<View> viewRef;
    private Paint paint;
    private float lineWidth = 1.0f;
    private float halfStroke;

    /**
     * Stays true until the first draw, which copies padding and size from the view once. Later
     * padding changes are not picked up, and after that only setSize updates the size.
     */
    private boolean needsMeasure = true;
    private int viewWidth;
    private int viewHeight;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    private int topInset;
    private int leftInset;
    private int rightInset;
    private int bottomInset;

    private int leftOffset;
    private int defaultMargin;


    public BorderViewHelper(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(lineColor);
    }

    public void loadAttributes(Context context, AttributeSet attrs) {
        // Default stroke width comes from a dimension resource. It is used when attrs is null or
        // when the width attribute is absent.
        lineWidth = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_0_5);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LineLayout);
            drawLeft = array.getBoolean(4, drawLeft);
            drawRight = array.getBoolean(5, drawRight);
            drawBottomInset = array.getBoolean(3, drawBottomInset);
            drawTopInset = array.getBoolean(6, drawTopInset);
            lineColor = array.getColor(10, context.getResources().getColor(R.color.divider_color));
            drawHorizontalTop = array.getBoolean(9, drawHorizontalTop);
            drawTopLine = array.getBoolean(2, drawTopLine);
            drawLeftLine = array.getBoolean(7, drawLeftLine);
            drawRightLine = array.getBoolean(8, drawRightLine);
            lineWidth = array.getDimensionPixelSize(13, (int) lineWidth);
            leftOffset = array.getDimensionPixelSize(11, leftOffset);
            // defaultMargin is read before the four insets because each inset falls back to it.
            // Without attrs, all insets and margins stay 0 and the color keeps its field default.
            defaultMargin = array.getDimensionPixelSize(12, defaultMargin);
            topInset = array.getDimensionPixelSize(14, defaultMargin);
            leftInset = array.getDimensionPixelSize(0, defaultMargin);
            rightInset = array.getDimensionPixelSize(15, defaultMargin);
            bottomInset = array.getDimensionPixelSize(1, defaultMargin);


            array.recycle();
        }
        // Half the stroke is added or subtracted at each edge so that a stroke centred on the
        // coordinate stays inside the view. For example, lineWidth 2 gives halfStroke 1.
        halfStroke = lineWidth / 2;
        initPaint();
    }


    public void draw(Canvas canvas) {
        if (viewRef.get() == null) {
            return;
        }
        View view = viewRef.get();
        if (needsMeasure) {
            needsMeasure = false;
            paddingLeft = view.getPaddingLeft();
            paddingRight = view.getPaddingRight();
            paddingBottom = view.getPaddingBottom();
            paddingTop = view.getPaddingTop();
            viewHeight = view.getHeight();
            viewWidth = view.getWidth();
        }
        if (linesEnabled) {
            paint.setColor(lineColor);
            // Padding shifts a side only when that side's flag is set, and defaultMargin always
            // trims the right end. For example, viewWidth 100, paddingRight 10, defaultMargin 4,
            // lineWidth 2 and drawRight give stopX = 100 - 10 - 4 - 1 = 85.
            float startX = (drawLeft ? halfStroke + paddingLeft : halfStroke) + leftOffset;
            float stopX = (drawRight ? (viewWidth - paddingRight - defaultMargin) :
                    (viewWidth - defaultMargin)) - halfStroke;
            float bottom = (drawBottomInset ? viewHeight - paddingBottom :
                    viewHeight) - halfStroke;
            //if has padding will draw top inset
            float top = drawTopInset ? paddingTop + halfStroke : halfStroke;

            // This flag draws the horizontal line at the bottom coordinate. The line is shortened
            // by leftInset on the left and by bottomInset on the right.
            if (drawTopLine) {
                canvas.drawLine(startX + leftInset, bottom, stopX - bottomInset, bottom, paint);
            }
            // Horizontal line at the top coordinate, shortened by topInset on the left and by
            // rightInset on the right.
            if (drawHorizontalTop) {
                canvas.drawLine(startX + topInset, top, stopX - rightInset, top, paint);
            }
            // Vertical lines run from top to bottom at startX or stopX, and no insets are applied
            // to them.
            if (drawLeftLine) {
                canvas.drawLine(startX, top, startX, bottom, paint);
            }
            if (drawRightLine) {
                canvas.drawLine(stopX, top, stopX, bottom, paint);
            }
        }
    }


    /**
     * Updates the cached view size when the new size is positive.
     */
    public void setSize(int w, int h, int oldw, int oldh) {
        // Zero or negative sizes are ignored, so the last positive size stays cached.
        if (w > 0 && h > 0) {
            this.viewHeight = h;
            this.viewWidth = w;
        }
    }

    /**
     * Changes the border color and invalidates the view when it differs.
     *
     * @param color The border color
     */
    public void setLineColor(int color) {
        if (viewRef.get() == null) {
            return;
        }
        View view = viewRef.get();
        if (lineColor != color) {
            lineColor = color;
            view.invalidate();
        }
    }


    public void setLinesEnabled(boolean linesEnabled) {
        if (viewRef.get() == null) {
            return;
        }
        View view = viewRef.get();
        if (this.linesEnabled != linesEnabled) {
            this.linesEnabled = linesEnabled;
            view.invalidate();
        }
    }

}
