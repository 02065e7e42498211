package com.talribex.swingers.ui.widget.autolink;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * The patterns ChatTextView finds links with.
 */
public final class AutoLinkPatterns {

    /**
     * When a space precedes the #, the match starts at that space, so its range includes it. A
     * lone # also matches.
     */
    private static final Pattern HASHTAG_PATTERN = Pattern.compile("(?:^|\\s|$)#[\\p{L}0-9_]*");
    /**
     * Same as hashtags, but a mention may also follow a dot.
     */
    private static final Pattern MENTION_PATTERN = Pattern.compile("(?:^|\\s|$|[.])@[\\p{L}0-9_]*");

    /**
     * A phone match holding a date such as 2020-01-31 is not a phone number.
     */
    public static final Pattern digitsPattern = Pattern.compile("\\d{2,4}[-/.]\\d{1,2}[-/.]\\d{1,2}");

    /**
     * A URL ends where Chinese text or full-width punctuation starts.
     */
    public static final Pattern urlSuffixPattern = Pattern.compile("[\\u3000-\\u303f\\u4e00-\\u9fa5\\uff00-\\uffef]");

    private AutoLinkPatterns() {
    }

    public static Pattern getPatternForMode(AutoLinkMode mode) {
        switch (mode) {
            case MODE_HASHTAG:
                return HASHTAG_PATTERN;
            case MODE_MENTION:
                return MENTION_PATTERN;
            case MODE_URL:
                return Patterns.WEB_URL;
            case MODE_PHONE:
                return Patterns.PHONE;
            case MODE_EMAIL:
            default:
                return Patterns.EMAIL_ADDRESS;
        }
    }
}
