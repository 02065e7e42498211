/*
 * Listener with two hooks: a no-argument refresh and an integer page selection.
 */
package com.talribex.swingers.ui.listener;

public interface ListActionListener {
    void onRefresh();

    void onPageSelected(int page);
}
