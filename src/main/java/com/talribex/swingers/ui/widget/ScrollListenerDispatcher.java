/*
 * Fans AbsListView scroll callbacks out to a set of listeners, so one list view can serve several
 * observers through a single OnScrollListener. Listeners are called in registration order. With
 * none registered, both callbacks do nothing.
 */
package com.talribex.swingers.ui.widget;

import android.widget.AbsListView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Forwards scroll callbacks to every registered listener.
 */
public class ScrollListenerDispatcher implements AbsListView.OnScrollListener {

    /**
     * The copy-on-write list lets a listener add or remove listeners during dispatch; the loop
     * keeps iterating the snapshot taken when it began. addIfAbsent stops one listener from being
     * called twice per event.
     */
    private final CopyOnWriteArrayList<AbsListView.OnScrollListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(AbsListView.OnScrollListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(AbsListView.OnScrollListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        for (AbsListView.OnScrollListener listener : listeners) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        for (AbsListView.OnScrollListener listener : listeners) {
            listener.onScrollStateChanged(view, scrollState);
        }
    }
}
