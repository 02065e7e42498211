package com.talribex.swingers.ui.widget.autolink;

/**
 * Told which link of a ChatTextView was tapped.
 */
public interface OnAutoLinkTextClickListener {

    /**
     * Receives the mode that matched the link and the text the link covers.
     */
    void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText);
}
