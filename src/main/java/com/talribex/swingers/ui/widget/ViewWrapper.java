package com.talribex.swingers.ui.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives ObjectAnimator an "alpha" and a "trueWidth" property on a view; trueWidth is the
 * view's layout width.
 */
public class ViewWrapper {

    private final View target;

    public ViewWrapper(View target) {
        this.target = target;
    }

    public float getAlpha() {
        return target.getAlpha();
    }

    public void setAlpha(float alpha) {
        target.setAlpha(alpha);
    }

    public int getTrueWidth() {
        // This is the layout width, which can be MATCH_PARENT or WRAP_CONTENT rather than pixels.
        // An animation on it should start from a real width.
        return target.getLayoutParams().width;
    }

    public void setTrueWidth(int width) {
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        lp.width = width;
        // Setting the params again is what makes the view lay out at the new width.
        target.setLayoutParams(lp);
    }
}
