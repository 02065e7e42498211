/*
 * Adds paging ("load more") to a swipe-refresh RecyclerView activity. onCreate takes the presenter
 * as a PagedPresenter. setupRecyclerView picks a scroll listener that matches the layout manager
 * and registers this activity with it. setAdapter keeps the adapter as a BaseLoadMoreAdapter. When
 * the scroll listener calls onLoadMore, the request goes to the presenter's loadMore, while
 * onLoadStart, onLoadEnd and setRefreshing switch the adapter's load-more state and redraw its
 * last item. setLoadMoreEnabled works through scrollListener, so setupRecyclerView must have run
 * first.
 */
package com.talribex.swingers.ui.base;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.PagedPresenter;
import com.talribex.swingers.presenter.view.FullScreenView;
import com.talribex.swingers.ui.adapter.BaseLoadMoreAdapter;
import com.talribex.swingers.ui.adapter.BaseRecyclerViewAdapter;
import com.talribex.swingers.ui.listener.LoadMoreListener;
import com.talribex.swingers.ui.listener.OnGridLoadMoreScrollListener;
import com.talribex.swingers.ui.listener.OnLinearLoadMoreScrollListener;
import com.talribex.swingers.ui.listener.OnLoadMoreScrollListener;
import com.talribex.swingers.ui.listener.OnStaggeredLoadMoreScrollListener;

public abstract class LoadMoreListActivity extends SwipeRefreshListActivity implements FullScreenView, LoadMoreListener {
    /**
     * Assigned in onCreate; onLoadMore uses it without a null check.
     */
    private PagedPresenter loadMorePresenter;
    /**
     * Holds the adapter passed to setAdapter; it stays null until then.
     */
    private BaseLoadMoreAdapter adapter;
    private OnLoadMoreScrollListener scrollListener;

    /**
     * A presenter of any other type makes the activity fail during onCreate rather than at the
     * first load-more request.
     */
    private void initPresenter() {
        BasePresenter presenter = getPresenter();
        if (presenter instanceof PagedPresenter) {
            loadMorePresenter = (PagedPresenter) presenter;
        } else {
            throw new IllegalArgumentException("LoadMoreListActivity should use a LoadMorePresenter");
        }
    }

    @Override
    public void onLoadStart() {
        // The adapter only arrives through setAdapter, so until then these callbacks do nothing.
        if (adapter == null) {
            return;
        }
        // Rebinds just the last position, e.g. position 20 when getItemCount returns 21, instead
        // of the whole list; an empty adapter is skipped because count - 1 would be -1.
        adapter.setLoadMoreVisible(false);
        int count = adapter.getItemCount();
        if (count > 0) {
            adapter.notifyItemChanged(count - 1);
        }
    }

    @Override
    public void onLoadEnd() {
        if (adapter == null) {
            return;
        }
        // Makes the load-more state visible again once the load has ended, with the same last-item
        // redraw.
        adapter.setLoadMoreVisible(true);
        int count = adapter.getItemCount();
        if (count > 0) {
            adapter.notifyItemChanged(count - 1);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (adapter == null) {
            return;
        }
        // Unlike onLoadStart, this keeps visibility on and only passes the refreshing flag to the
        // adapter's loading state.
        adapter.setLoadMoreVisible(true);
        adapter.setLoading(refreshing);
        int count = adapter.getItemCount();
        if (count > 0) {
            adapter.notifyItemChanged(count - 1);
        }
    }

    @Override
    protected void setupRecyclerView(RecyclerView recyclerView) {
        super.setupRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so it must be tested first; in the other
        // order every grid would get the linear listener.
        if (manager instanceof GridLayoutManager) {
            scrollListener = new OnGridLoadMoreScrollListener(this);
        } else if (manager instanceof LinearLayoutManager) {
            scrollListener = new OnLinearLoadMoreScrollListener(this);
        } else if (manager instanceof StaggeredGridLayoutManager) {
            scrollListener = new OnStaggeredLoadMoreScrollListener(this);
        } else {
            // Any other layout manager, including none set by the superclass setup, is rejected.
            throw new IllegalArgumentException("RecyclerView LayoutManager Type invalid");
        }
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void setAdapter(BaseRecyclerViewAdapter adapter) {
        // Checks the type at run time so the callbacks above can reach setLoadMoreVisible and
        // setLoading.
        if (adapter instanceof BaseLoadMoreAdapter) {
            this.adapter = (BaseLoadMoreAdapter) adapter;
            super.setAdapter(this.adapter);
        } else {
            throw new IllegalArgumentException("LoadMoreList adapter must extends BaseLoadMoreAdapter");
        }
    }

    @Override
    public void onLoadMore() {
        loadMorePresenter.loadMore();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // Throws NullPointerException if called before setupRecyclerView has created the listener.
        scrollListener.setEnabled(enabled);
    }
}
