/*
 * Text view that paints a border through a BorderViewHelper. Both constructors load the border
 * attributes, onSizeChanged keeps the helper's size current, and onDraw paints the border after
 * the text. The color and visibility setters pass straight to the helper.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BorderTextView extends AppCompatTextView implements Borderable {
    /**
     * Built on first use by getBorderViewHelper; always reach it through that getter.
     */
    private BorderViewHelper borderHelper;

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getBorderViewHelper().loadAttributes(context, attrs);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // The text is drawn first, so the border is painted over it.
        super.onDraw(canvas);
        getBorderViewHelper().draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the helper's size equal to the view's, so the lines track resizing.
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
