/*
 * Hook called by OnLoadMoreScrollListener when scrolling stops at the end.
 */
package com.talribex.swingers.ui.listener;

public interface LoadMoreListener {
    void onLoadMore();
}
