/*
 * Shows text whose HTML links become clickable spans handled by a shared LinkTouchMovementMethod,
 * which highlights a link while it is pressed and calls it on release. The movement method reports
 * a hit through the linkClicked flag, which onTouchEvent resets before each event. By default, the
 * view therefore consumes only touches that land on a link. onDraw also hides the background while
 * a link is hit and cuts the text to maxLines with a trailing ellipsis.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.talribex.swingers.R;

public class LinkTextView extends AppCompatTextView {
    /**
     * Static, so one span, coloured from the first view's resources, serves every LinkTextView.
     * Setting it on a buffer again moves it instead of adding another.
     */
    private static BackgroundColorSpan highlightSpan;
    /**
     * Stays at Integer.MAX_VALUE, which turns truncation off, until setMaxLines is called.
     */
    private int maxLines = Integer.MAX_VALUE;
    private boolean consumeUrlClick = true;
    private Drawable background;
    private boolean linkClicked;

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkTouchMovementMethod.getInstance());
        setHighlightColor(getResources().getColor(R.color.green_light));
        if (highlightSpan == null) {
            highlightSpan = new BackgroundColorSpan(getResources().getColor(R.color.green));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Keeps the first background seen so it can be restored after being cleared during a link
        // touch.
        if (background == null) {
            background = getBackground();
        }
        if (linkClicked) {
            setBackgroundDrawable(null);
        } else {
            setBackgroundDrawable(background);
        }
        super.onDraw(canvas);

        Layout layout = getLayout();
        if (layout.getLineCount() > maxLines) {
            SpannableStringBuilder builder = new SpannableStringBuilder(layout.getText());
            int indexInTextView = layout.getLineEnd(maxLines - 1);
            int indexInContent = Math.max(0, indexInTextView - 3);
            builder.delete(indexInContent, builder.length());
            builder.append("...");

            super.setText(builder);
        }
    }

    @Deprecated
    public void setMaxNumber(int maxLine) {
        //do nothing
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        this.maxLines = maxlines;
    }

    public void setConsumeUrlClick(boolean consume) {
        consumeUrlClick = consume;
    }

    /**
     * Parses the text as HTML, removes every span, then adds a UrlClickSpan over each link's
     * range, so other HTML styling is dropped. Null text leaves the current text in place.
     */
    public void setLinkText(CharSequence text) {
        if (text != null) {
            int length = text.length();
            Spanned original = Html.fromHtml(text.toString());
            URLSpan[] spans = original.getSpans(0, length, URLSpan.class);
            SpannableStringBuilder builder = new SpannableStringBuilder(original);
            builder.clearSpans();
            for (URLSpan span : spans) {
                UrlClickSpan clickSpan = new UrlClickSpan(span.getURL());
                builder.setSpan(clickSpan, original.getSpanStart(span), original.getSpanEnd(span),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            super.setText(builder);
        }
    }

    @Override
    public boolean hasFocusable() {
        // Reports no focusable content, so parents that check for it, such as list rows, still
        // handle clicks on this view.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        linkClicked = false;
        boolean onTouchEvent = super.onTouchEvent(event);
        // When consumeUrlClick is true, this returns only whether a link was hit, so other touches
        // reach the parent.
        return consumeUrlClick ? linkClicked : onTouchEvent;
    }

    static class LinkTouchMovementMethod extends LinkMovementMethod {
        static LinkTouchMovementMethod instance;
        /**
         * Shared by every view through the singleton, so it tracks only the latest press.
         */
        private boolean spanPressed = false;

        public static LinkTouchMovementMethod getInstance() {
            if (instance == null) {
                instance = new LinkTouchMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (spanPressed && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                spanPressed = false;
                buffer.removeSpan(highlightSpan);
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Converts the touch to content coordinates by removing padding and adding scroll,
                // then turns that point into a character offset.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
                if (spans.length != 0) {
                    ClickableSpan tapped = spans[0];
                    // Only the first span found at the offset is used. A press selects and
                    // highlights its range, and a release calls onClick.
                    if (action == MotionEvent.ACTION_UP) {
                        spans[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer, buffer.getSpanStart(spans[0]),
                                buffer.getSpanEnd(spans[0]));
                        buffer.setSpan(highlightSpan, buffer.getSpanStart(tapped), buffer.getSpanEnd(tapped),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanPressed = true;
                    }
                    if (widget instanceof LinkTextView) {
                        ((LinkTextView) widget).linkClicked = true;
                    }
                    return true;
                } else {
                    Selection.removeSelection(buffer);
                }
            }
            // Touches away from a link fall through to scrolling.
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }
}
