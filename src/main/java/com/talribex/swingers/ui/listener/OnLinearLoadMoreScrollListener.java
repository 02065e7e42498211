/*
 * Supplies the load-more check with LinearLayoutManager's last visible position, or -1 without a
 * layout manager; a GridLayoutManager also passes the cast because it is a subclass.
 */
package com.talribex.swingers.ui.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class OnLinearLoadMoreScrollListener extends OnLoadMoreScrollListener {

    public OnLinearLoadMoreScrollListener(LoadMoreListener listener) {
        setLoadMoreListener(listener);
    }

    @Override
    public int getLastVisiblePosition(RecyclerView recyclerView) {
        int lastVisibleItemPosition = -1;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager != null) {
            lastVisibleItemPosition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        return lastVisibleItemPosition;
    }

}
