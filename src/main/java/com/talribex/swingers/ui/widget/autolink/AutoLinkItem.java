package com.talribex.swingers.ui.widget.autolink;

/**
 * One link found in a text: its kind, its range and the text it covers.
 */
public class AutoLinkItem {

    private final AutoLinkMode mode;
    private final int start;
    private final int end;
    private final String matchedText;

    /**
     * start and end are character offsets into the text that was searched, stored as given.
     */
    public AutoLinkItem(AutoLinkMode mode, int start, int end, String matchedText) {
        this.mode = mode;
        this.start = start;
        this.end = end;
        this.matchedText = matchedText;
    }

    public AutoLinkMode getMode() {
        return mode;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public String getMatchedText() {
        return matchedText;
    }
}
