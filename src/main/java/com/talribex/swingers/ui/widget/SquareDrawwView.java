package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Drawee view that is always as tall as it is wide; used for the thumbnails of
 * DynamicImageContentView.
 */
public class SquareDrawwView extends SimpleDraweeView {

    public SquareDrawwView(Context context) {
        super(context);
    }

    public SquareDrawwView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The height gets the width's constraint, so a fixed height set in the layout is ignored.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width decides both sides.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
