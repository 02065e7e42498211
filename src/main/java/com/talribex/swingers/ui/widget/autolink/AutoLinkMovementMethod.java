/*
 * Tracks one pressed AutoLinkSpan per gesture: a DOWN on a span marks it pressed and selects its
 * text, a MOVE off it releases it, and an UP still on it releases it and then clicks it. Any other
 * event that arrives while a span is pressed releases it without a click, and events that arrive
 * while no span is pressed go to LinkMovementMethod.
 */
package com.talribex.swingers.ui.widget.autolink;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Presses the AutoLinkSpan under a finger and clicks it when the finger lifts on it; touches off
 * the links are handled as by LinkMovementMethod.
 */
public class AutoLinkMovementMethod extends LinkMovementMethod {

    /**
     * The span under the current gesture, or null when the gesture started off a link or has
     * already been released.
     */
    private AutoLinkSpan pressedSpan;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        // Looked up on every event, so MOVE and UP can compare the span now under the finger with
        // the one pressed on DOWN.
        AutoLinkSpan touched = findSpan(widget, buffer, event);
        if (action == MotionEvent.ACTION_DOWN) {
            if (touched == null) {
                return super.onTouchEvent(widget, buffer, event);
            }
            pressedSpan = touched;
            pressedSpan.setPressed(true);
            // Selecting the span's range highlights the link while it is held.
            Selection.setSelection(buffer, buffer.getSpanStart(touched), buffer.getSpanEnd(touched));
            widget.invalidate();
            return true;
        }
        // Reached for MOVE, UP and CANCEL events of a gesture that never pressed a link or has
        // already released it.
        if (pressedSpan == null) {
            return super.onTouchEvent(widget, buffer, event);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // Sliding off the link releases it without a click.
            if (touched != pressedSpan) {
                release(widget, buffer);
            }
            return true;
        }
        // Kept in a local because release clears the field before the click.
        AutoLinkSpan span = pressedSpan;
        release(widget, buffer);
        // A CANCEL, or an UP away from the pressed link, only releases it.
        if (action == MotionEvent.ACTION_UP && touched == span) {
            span.onClick(widget);
        }
        return true;
    }

    private void release(TextView widget, Spannable buffer) {
        pressedSpan.setPressed(false);
        pressedSpan = null;
        Selection.removeSelection(buffer);
        widget.invalidate();
    }

    private AutoLinkSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        // Turns view coordinates into layout coordinates by removing the padding and adding the
        // scroll offset.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        // A touch past the end of the line is on no link.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        AutoLinkSpan[] spans = buffer.getSpans(offset, offset, AutoLinkSpan.class);
        // Where spans overlap, the first one returned is used.
        return spans.length > 0 ? spans[0] : null;
    }
}
