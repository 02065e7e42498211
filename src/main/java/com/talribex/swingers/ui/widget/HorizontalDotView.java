/*
 * Draws a horizontal row of filled circles, giving the dot at focusedPos the focused colour and
 * the rest the unfocused colour. Sizes come from styled attributes or setters, and onMeasure wraps
 * the row exactly unless the parent fixes a dimension.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talribex.swingers.R;

public class HorizontalDotView extends View {
    private Paint dotPaint;
    private int dotRadius = 10;
    private int dotGap = 10;
    private int focusedColor = Color.RED;
    private int unFocusedColor = Color.LTGRAY;

    private int dotCount = 1;
    private int focusedPos = 1;

    public HorizontalDotView(Context context) {
        this(context, null);
    }

    public HorizontalDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalDotView);
        dotCount = a.getInt(0, 1);
        dotRadius = a.getDimensionPixelSize(3, 10);
        dotGap = a.getDimensionPixelSize(1, 10);
        focusedColor = a.getColor(2, Color.RED);
        unFocusedColor = a.getColor(4, Color.LTGRAY);
        a.recycle();

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres start one radius in and advance by a diameter plus the gap; with radius 2 and
        // gap 10 they fall at 2, 16 and 30.
        int cx = dotRadius;
        int cy = dotRadius;
        for (int i = 0; i < dotCount; i++) {
            if (i == focusedPos) {
                dotPaint.setColor(focusedColor);
            } else {
                dotPaint.setColor(unFocusedColor);
            }
            canvas.drawCircle(cx, cy, dotRadius, dotPaint);
            cx = cx + dotGap + dotRadius * 2;
        }
        canvas.save();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = widthMeasureSize;
        int height = heightMeasureSize;
        // The wrapped width is dotCount diameters plus the gaps between them. Three dots of radius
        // 2 with gap 10 give 12 + 20 = 32 pixels, and the height is one diameter, 4.
        if (widthMeasureMode != MeasureSpec.EXACTLY) {
            //计算宽度
            if (dotCount == 1) {
                width = dotRadius * 2;
            } else {
                width = dotRadius * 2 * dotCount;
                width += (dotCount - 1) * dotGap;
            }
        }
        if (heightMeasureMode != MeasureSpec.EXACTLY) {
            //计算高度
            height = dotRadius * 2;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * The radius, gap and colour setters neither redraw nor relayout, so they take effect only
     * when called before the next measure and draw, as FacePageView does in its constructor.
     */
    void setDotRadius(int radius) {
        dotRadius = radius;
    }

    void setDotGap(int dotGap) {
        this.dotGap = dotGap;
    }

    void setFocusedColor(int focusedColor) {
        this.focusedColor = focusedColor;
    }

    void setUnFocusedColor(int unFocusedColor) {
        this.unFocusedColor = unFocusedColor;
    }

    public void setDotCount(int dotCount) {
        // Remeasures and redraws only when the count actually changes.
        if (this.dotCount != dotCount) {
            this.dotCount = dotCount;
            requestLayout();
            invalidate();
        }
    }

    /**
     * Always redraws; a position outside 0 to dotCount - 1 leaves every dot unfocused.
     */
    public void setFocusedPos(int position) {
        this.focusedPos = position;
        invalidate();
    }
}
