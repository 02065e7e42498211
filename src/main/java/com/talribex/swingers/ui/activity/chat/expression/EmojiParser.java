package com.talribex.swingers.ui.activity.chat.expression;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the expression codes of a text, such as "[微笑]", as their pictures; codes it does not
 * know stay as text.
 */
public class EmojiParser {

    /**
     * One to four characters between brackets, with no brackets inside, so a code longer than four
     * characters is never found. Matches never overlap.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("\\[[^\\[\\]]{1,4}\\]");

    /**
     * Size of the chat text the pictures sit in when no view gives one.
     */
    private static final float DEFAULT_TEXT_SIZE_SP = 16f;

    /**
     * Built once from ExpressionCatalog's faces on first use, guarded by the synchronized getter.
     */
    private static Map<String, Integer> codes;

    private static synchronized Map<String, Integer> getCodes() {
        if (codes == null) {
            codes = new HashMap<>();
            for (ExpressionItem item : ExpressionCatalog.getFaces()) {
                codes.put(item.getKey(), item.getResId());
            }
        }
        return codes;
    }

    /**
     * Pictures as high as a line of the view's text.
     */
    public static Spannable parse(Context context, String text, TextView textView) {
        // The picture is 1.3 times the text size: 40px text gives a 52px square.
        return parseSized(context, text, (int) (textView.getTextSize() * 1.3f));
    }

    /**
     * Pictures as high as a line of chat text, but never wider than maxWidth.
     */
    public static Spannable parse(Context context, String text, float maxWidth) {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics());
        // At density 2, 16sp is 32px, and 32 times 1.3 is 41.6, truncated to 41. With maxWidth 30
        // the picture is 30.
        return parseSized(context, text, (int) Math.min(textSize * 1.3f, maxWidth));
    }

    private static Spannable parseSized(Context context, String text, int size) {
        // A null text gives an empty result.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Matcher matcher = CODE_PATTERN.matcher(spannable);
        while (matcher.find()) {
            Integer resId = getCodes().get(matcher.group());
            if (resId == null) {
                continue;
            }
            Drawable drawable = ExpressionDrawableLoader.getInstance().getDrawable(context, resId, size);
            // A resource that cannot be loaded leaves its code as text.
            if (drawable != null) {
                spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
