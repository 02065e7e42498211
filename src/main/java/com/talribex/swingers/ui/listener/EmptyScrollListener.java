/*
 * No-op AbsListView scroll listener that ignores both scroll state changes and scroll position
 * updates.
 */
package com.talribex.swingers.ui.listener;

import android.widget.AbsListView;

public class EmptyScrollListener implements AbsListView.OnScrollListener {

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

}
