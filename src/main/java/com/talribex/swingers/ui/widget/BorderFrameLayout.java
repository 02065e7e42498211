/*
 * Frame layout that paints a border through a BorderViewHelper: attributes load at construction,
 * onSizeChanged passes the bounds and onDraw paints the lines.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BorderFrameLayout extends FrameLayout implements Borderable {
    /**
     * Created lazily by getBorderViewHelper; reach it only through that getter.
     */
    private BorderViewHelper borderHelper;

    public BorderFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getBorderViewHelper().loadAttributes(context, attrs);
        // ViewGroups skip onDraw by default; without this the border would never be painted.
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
        // A ViewGroup draws its children after onDraw, so the border sits above the background but
        // beneath child views.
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
