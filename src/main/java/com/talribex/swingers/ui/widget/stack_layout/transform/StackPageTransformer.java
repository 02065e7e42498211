/*
 * Lays out stacked pages as a shrinking pile, where each page's position in the stack sets its
 * scale, vertical offset, visibility and clickability. Scale is minScale multiplied by scaleStep
 * raised to the position, pivoting at the parent's bottom centre. Only the page at position 0 is
 * left clickable.
 */
package com.talribex.swingers.ui.widget.stack_layout.transform;

import android.view.View;

import com.talribex.swingers.ui.widget.stack_layout.StackLayout;

public final class StackPageTransformer extends StackLayout.PageTransformer {
    private float maxScale;
    private float minScale;
    private float scaleStep;
    private int count;

    public StackPageTransformer() {
        this(0.8f, 0.95f, 5);
    }

    public StackPageTransformer(float maxScl, float minScl, int abcnt) {
        maxScale = maxScl;
        minScale = minScl;
        count = abcnt;
        // Throws unless minScl is at least maxScl; the defaults pass with 0.95 and 0.8.
        if (minScl < maxScl) {
            throw new IllegalArgumentException("The Argument: maxScale must bigger than minScale !");
        }
        // This is the per-position scale factor, chosen so that count steps multiply minScale down
        // to maxScale; with the defaults, (0.8/0.95)^(1/5) is about 0.966.
        scaleStep = (float) Math.pow(maxScl / minScl, 1f / abcnt);
    }

    @Override
    public final void transformPage(View page, float position, boolean layoutDirection) {
        int pageWidth = ((View) page.getParent()).getMeasuredWidth();
        int pageHeight = ((View) page.getParent()).getMeasuredHeight();
        page.setPivotX(pageWidth / 2);
        page.setPivotY(pageHeight); //在这里设置缩放定点为底部中心点
        int c = count - 1;
        if (page.isClickable())
            page.setClickable(false);
        if (position == -1) { //disappear instantly
            page.setVisibility(View.GONE);
        } else if (position < 0) {
            page.setVisibility(View.VISIBLE);
            page.setTranslationX(0);
            page.setScaleX(minScale);
            page.setScaleY(minScale);
        } else if (position <= c) {
            int i = (int) position;
            float maxScale = minScale * (float) Math.pow(scaleStep, i + 1);
            float minScale = this.minScale * (float) Math.pow(scaleStep, i);
            float scale = (float) Math.pow(scaleStep, position);

            page.setVisibility(View.VISIBLE);
            // Pages lower in the stack rise less. With count 5 (c = 4) and minScale 0.95, position
            // 0 moves up by 0.05 of the height and position 4 does not move.
            page.setTranslationY(-pageHeight * (1 - this.minScale) * (c - position) / c);
            // Interpolates linearly between the whole-position scales; position 0.5 lands midway
            // between 0.95 and about 0.918, at about 0.934.
            float curScale = maxScale + (minScale - maxScale) * (1 - Math.abs(position - i));
            page.setScaleX(curScale);
            page.setScaleY(curScale);
            if (position == 0 && !page.isClickable())
                page.setClickable(true);
        } else {
            page.setVisibility(View.GONE);
        }
    }
}
