package com.talribex.swingers.ui.widget;

/**
 * A view whose border can be shown or hidden.
 */
public interface Borderable {
    /**
     * True shows the border and false hides it. How it is drawn depends on the implementation.
     */
    public void setBorderVisible(boolean visible);
}
