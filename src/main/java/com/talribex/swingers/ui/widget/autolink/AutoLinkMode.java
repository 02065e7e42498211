package com.talribex.swingers.ui.widget.autolink;

/**
 * Kinds of text that ChatTextView turns into links.
 */
public enum AutoLinkMode {
    MODE_HASHTAG,
    MODE_MENTION,
    MODE_URL,
    MODE_PHONE,
    /**
     * getPatternForMode also falls back to the email pattern for any mode it does not list.
     */
    MODE_EMAIL
}
