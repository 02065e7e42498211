/*
 * Linear layout that draws a border through a BorderViewHelper, loading attributes in the
 * constructor and passing size changes and draw calls to the helper.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BorderLinearLayout extends LinearLayout implements Borderable {
    /**
     * Lazily created by getBorderViewHelper; use the getter, not the field.
     */
    private BorderViewHelper borderHelper;

    public BorderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getBorderViewHelper().loadAttributes(context, attrs);
        // Needed because layouts do not call onDraw by default, which would leave the border
        // undrawn.
        setWillNotDraw(false);
    }

    private BorderViewHelper getBorderViewHelper() {
        if (borderHelper == null) {
            borderHelper = new BorderViewHelper(this);
        }
        return borderHelper;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Children are drawn after onDraw in a ViewGroup, so they cover the border where they
        // overlap it.
        super.onDraw(canvas);
        getBorderViewHelper().draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        getBorderViewHelper().setSize(w, h, oldw, oldh);
    }

    public void setBorderColor(int borderColor) {
        getBorderViewHelper().setLineColor(borderColor);
    }

    @Override
    public void setBorderVisible(boolean borderVisible) {
        getBorderViewHelper().setLinesEnabled(borderVisible);
    }
}
