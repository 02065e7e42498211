/*
 * Supplies the load-more check for StaggeredGridLayoutManager by taking the highest last visible
 * position across all spans.
 */
package com.talribex.swingers.ui.listener;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class OnStaggeredLoadMoreScrollListener extends OnLoadMoreScrollListener {

    /**
     * The array is reused between calls and reallocated only when the span count changes.
     */
    private int[] lastPositions;

    public OnStaggeredLoadMoreScrollListener(LoadMoreListener listener) {
        setLoadMoreListener(listener);
    }

    private int maxValue(int[] array) {
        // With spans reporting 17, 19 and 18, the result is 19, and an empty array gives -1.
        int max = array.length == 0 ? -1 : array[0];
        for (int value : array) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    public int getLastVisiblePosition(RecyclerView recyclerView) {
        StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
        if (lastPositions == null) {
            lastPositions = new int[manager.getSpanCount()];
        } else if (lastPositions.length != manager.getSpanCount()) {
            lastPositions = new int[manager.getSpanCount()];
        }

        // Fills one entry per span with that span's last visible position.
        manager.findLastVisibleItemPositions(lastPositions);

        return maxValue(lastPositions);
    }

}
