package com.talribex.swingers.ui.activity.chat.expression;

/**
 * One cell of the expression panel: the code written into the text, such as "[微笑]", and the
 * drawable shown for it.
 */
public class ExpressionItem {

    private final String key;
    /**
     * A drawable resource id. EmojiParser maps each key to it.
     */
    private final int resId;

    public ExpressionItem(String key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    public String getKey() {
        return key;
    }

    public int getResId() {
        return resId;
    }
}
