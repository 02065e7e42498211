package com.talribex.swingers.ui.span;

import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;

/**
 * Scales the text it covers and draws it in a colour.
 */
public class RelativeSizeColorSpan extends RelativeSizeSpan {

    private final int color;

    public RelativeSizeColorSpan(int color, float proportion) {
        super(proportion);
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super multiplies the text size by proportion, so 1.5f turns 14px text into 21px. The
        // colour is set after, so it replaces the paint's own.
        super.updateDrawState(ds);
        ds.setColor(color);
    }
}
