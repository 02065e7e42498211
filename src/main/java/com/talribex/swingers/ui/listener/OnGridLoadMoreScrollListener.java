/*
 * Supplies the load-more check with GridLayoutManager's last visible position, or -1 when the
 * RecyclerView has no layout manager; any other layout manager type makes the cast throw.
 */
package com.talribex.swingers.ui.listener;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class OnGridLoadMoreScrollListener extends OnLoadMoreScrollListener {

    public OnGridLoadMoreScrollListener(LoadMoreListener listener) {
        setLoadMoreListener(listener);
    }

    @Override
    public int getLastVisiblePosition(RecyclerView recyclerView) {
        int lastVisibleItemPosition = -1;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager != null) {
            lastVisibleItemPosition = ((GridLayoutManager) manager).findLastVisibleItemPosition();
        }
        return lastVisibleItemPosition;
    }

}
