/*
 * Gives a swipe-refresh RecyclerView fragment the same paging behaviour as the activity variant.
 * The PagedPresenter is taken in onActivityCreated. setupRecyclerView registers a scroll listener
 * chosen by layout manager, and that listener reports onLoadMore, which is passed to the
 * presenter's loadMore. setAdapter only accepts a BaseLoadMoreAdapter, whose load-more visibility
 * and loading flags are changed by onLoadStart, onLoadEnd and setRefreshing. The last adapter item
 * is then redrawn.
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

public abstract class LoadMoreListFragment extends SwipeRefreshListFragment implements FullScreenView, LoadMoreListener {
    /**
     * Set in onActivityCreated, so onLoadMore must not run before that; it has no null check.
     */
    private PagedPresenter loadMorePresenter;
    private BaseLoadMoreAdapter adapter;
    /**
     * Created in setupRecyclerView; setLoadMoreEnabled dereferences it directly.
     */
    private OnLoadMoreScrollListener scrollListener;

    /**
     * Rejecting other presenter types here makes a misconfigured subclass fail as soon as the
     * activity is created.
     */
    private void initPresenter() {
        BasePresenter presenter = getPresenter();
        if (presenter instanceof PagedPresenter) {
            loadMorePresenter = (PagedPresenter) presenter;
        } else {
            throw new IllegalArgumentException("LoadMoreListFragment should use a LoadMorePresenter");
        }
    }

    @Override
    public void setAdapter(BaseRecyclerViewAdapter adapter) {
        // The cast is guarded so that a plain BaseRecyclerViewAdapter raises
        // IllegalArgumentException instead of a later ClassCastException.
        if (adapter instanceof BaseLoadMoreAdapter) {
            this.adapter = (BaseLoadMoreAdapter) adapter;
            super.setAdapter(this.adapter);
        } else {
            throw new IllegalArgumentException("LoadMoreList adapter must extends BaseLoadMoreAdapter");
        }
    }

    @Override
    public void onLoadStart() {
        // Ignored until setAdapter has stored an adapter.
        if (adapter == null) {
            return;
        }
        // Only the last position is notified; with 0 items nothing is notified, since position -1
        // does not exist.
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
        // Restores load-more visibility after a load finishes.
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
        // Visibility is forced on and the refreshing flag becomes the adapter's loading state,
        // then the last item is rebound.
        adapter.setLoadMoreVisible(true);
        adapter.setLoading(refreshing);
        int count = adapter.getItemCount();
        if (count > 0) {
            adapter.notifyItemChanged(count - 1);
        }
    }

    @Override
    public void onLoadMore() {
        loadMorePresenter.loadMore();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called after super so getPresenter can see whatever the base class set up.
        initPresenter();
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        scrollListener.setEnabled(enabled);
    }

    @Override
    protected void setupRecyclerView(RecyclerView recyclerView) {
        super.setupRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Order matters: GridLayoutManager is a subclass of LinearLayoutManager and would
        // otherwise match the linear branch.
        if (manager instanceof GridLayoutManager) {
            scrollListener = new OnGridLoadMoreScrollListener(this);
        } else if (manager instanceof LinearLayoutManager) {
            scrollListener = new OnLinearLoadMoreScrollListener(this);
        } else if (manager instanceof StaggeredGridLayoutManager) {
            scrollListener = new OnStaggeredLoadMoreScrollListener(this);
        } else {
            // Reached for a custom layout manager type or a null manager.
            throw new IllegalArgumentException("RecyclerView LayoutManager Type invalid");
        }
        // Registered once per setupRecyclerView call; each call adds another listener.
        recyclerView.addOnScrollListener(scrollListener);
    }
}
