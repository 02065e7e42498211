/*
 * Helpers for Android text views that read trimmed text, move the caret, and highlight a
 * case-insensitive match with one combined size and color span. They also set text so that empty
 * input becomes "" with an optional hint. The resource and plain setters both go through
 * setTextWithHint, which ignores a null target. setTextAsync instead precomputes the text layout
 * on ThreadUtil's cached executor.
 */
package com.talribex.swingers.util;

import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.PrecomputedTextCompat;
import androidx.core.widget.TextViewCompat;

import com.talribex.swingers.ui.span.RelativeSizeColorSpan;
import com.talribex.swingers.util.thread.ThreadUtil;

import java.util.Locale;

public class TextViewUtils {

    public static String getTrimmedText(TextView textView) {
        // A null view yields the empty string instead of throwing.
        return textView == null ? "" : textView.getText().toString().trim();
    }

    public static void moveCursorToEnd(EditText editText) {
        Spannable spanText = editText.getText();
        if (spanText != null)
            Selection.setSelection(spanText, spanText.length());
    }

    public static void highlightMatch(TextView display, String text, String matchText,
                                      float ratio, int color) {
        // Both strings are lowercased with a fixed English locale, so matching does not change
        // with the device locale. Only the first occurrence is spanned; for example "Hello" with
        // "LL" spans indices 2 to 4.
        Locale locale = Locale.ENGLISH;
        int start = text.toLowerCase(locale).indexOf(matchText.toLowerCase(locale));
        if (start < 0) {
            display.setText(text);
        } else {
            SpannableString attributedString = new SpannableString(text);
            RelativeSizeColorSpan sizeSpan = new RelativeSizeColorSpan(color, ratio);
            attributedString.setSpan(sizeSpan, start, start + matchText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            display.setText(attributedString);
        }
    }

    public static void setTextRes(TextView target, @StringRes int resId) {
        String text = ResUtil.getString(resId);
        setTextWithHint(target, text, null);
    }

    /**
     * 不设置 hint
     */
    public static void setText(TextView target, CharSequence text) {
        setTextWithHint(target, text, null);
    }

    /**
     * {@code text} 为空时设置为 ""；{@code hint} 不为 null 时设置 hint
     */
    public static void setTextWithHint(TextView target, CharSequence text, CharSequence hint) {
        if (target == null) return;
        // Null text and text that EmptyCheckUtils treats as empty both clear the view. A null hint
        // leaves any existing hint unchanged.
        if (text == null || EmptyCheckUtils.isEmpty(text.toString())) {
            target.setText("");
        } else {
            target.setText(text);
        }
        if (hint != null) {
            target.setHint(hint);
        }
    }

    public static void setTextAsync(AppCompatTextView target, CharSequence text) {
        // The metrics params are read from the target at call time, so changing its text style
        // before the future is applied would not match the precomputed layout.
        target.setTextFuture(PrecomputedTextCompat.getTextFuture(text, TextViewCompat.getTextMetricsParams(target),
                ThreadUtil.cachedExecutor()));
    }
}
