/*
 * Calls a LoadMoreListener when a RecyclerView stops scrolling with its last item visible, and
 * subclasses supply the last visible position for their layout manager. The check runs only in
 * onScrollStateChanged and only while enabled. It fires on every idle stop at the end, so it can
 * fire repeatedly for the same data.
 */
package com.talribex.swingers.ui.listener;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OnLoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private RecyclerView.OnScrollListener scrollListener;

    private boolean enabled = true;

    private LoadMoreListener loadMoreListener;

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (this.scrollListener != null) {
            this.scrollListener.onScrollStateChanged(recyclerView, newState);
        }
        if (!enabled) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int mItemCount = manager.getChildCount();
        // mItemCount holds the number of attached child views and mVisibleCount the last adapter
        // index, so with 20 items, stopping with position 19 visible triggers a load.
        int mVisibleCount = manager.getItemCount() - 1;
        int lastVisibleItemPosition = getLastVisiblePosition(recyclerView);

        // The child-count check keeps an empty list from triggering, since its -1 threshold would
        // otherwise match a -1 position.
        if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (mItemCount > 0) && (lastVisibleItemPosition >= mVisibleCount)) {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (this.scrollListener != null) {
            this.scrollListener.onScrolled(recyclerView, dx, dy);
        }
    }

    public abstract int getLastVisiblePosition(RecyclerView recyclerView);

}
