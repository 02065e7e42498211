/*
 * Picks its draw colour from the pressed flag that AutoLinkMovementMethod sets; the new colour
 * appears on the next redraw, which the movement method requests with invalidate.
 */
package com.talribex.swingers.ui.widget.autolink;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A link drawn in its colour, in the pressed colour while a finger is on it.
 */
public abstract class AutoLinkSpan extends ClickableSpan {

    private final int normalTextColor;
    private final int pressedTextColor;
    /**
     * Left package-visible, unlike the colour fields.
     */
    final boolean underLineEnabled;
    private boolean pressed;

    public AutoLinkSpan(int normalTextColor, int pressedTextColor, boolean underLineEnabled) {
        this.normalTextColor = normalTextColor;
        this.pressedTextColor = pressedTextColor;
        this.underLineEnabled = underLineEnabled;
    }

    void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Sets the paint colour outright, replacing the text view's own text and link colours for
        // this range.
        ds.setColor(pressed ? pressedTextColor : normalTextColor);
        ds.setUnderlineText(underLineEnabled);
    }
}
