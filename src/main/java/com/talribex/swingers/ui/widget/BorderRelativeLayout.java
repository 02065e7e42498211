/*
 * Relative layout that paints a border via a BorderViewHelper: attributes load at construction,
 * and size changes and draw calls are forwarded to the helper.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BorderRelativeLayout extends RelativeLayout implements Borderable {
    /**
     * Created lazily by getBorderViewHelper; access it only through that getter.
     */
    private BorderViewHelper borderHelper;

    public BorderRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getBorderViewHelper().loadAttributes(context, attrs);
        // ViewGroups skip onDraw unless this flag is cleared, and the border is painted from
        // onDraw.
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
        // Children are drawn later by the ViewGroup, so the border lies above the background and
        // below child views.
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
