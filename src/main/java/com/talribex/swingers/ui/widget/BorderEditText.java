/*
 * Edit text that paints a border through a BorderViewHelper. Both constructors load the border
 * attributes, onSizeChanged keeps the helper's size current, and onDraw asks it to paint after the
 * text. The color and visibility setters forward straight to the helper.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class BorderEditText extends AppCompatEditText implements Borderable {
    /**
     * Built on first use by getBorderViewHelper; go through that getter rather than the field so
     * it is never read as null.
     */
    private BorderViewHelper borderHelper;

    public BorderEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        getBorderViewHelper().loadAttributes(context, attrs);
    }

    public BorderEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getBorderViewHelper().loadAttributes(context, attrs);
    }

    private BorderViewHelper getBorderViewHelper() {
        if (borderHelper == null) {
            borderHelper = new BorderViewHelper(this);
        }
        return borderHelper;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The superclass draws first, so the border lands on top of the text and background.
        super.onDraw(canvas);
        getBorderViewHelper().draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Feeds the new bounds to the helper so the border follows the view when it is resized.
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
