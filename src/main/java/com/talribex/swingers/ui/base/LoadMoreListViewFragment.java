/*
 * Fragment form of the ListView paging base. createListView inflates the load-more list layout,
 * and setupListView casts it to NormalLoadMoreListView and registers this fragment for its
 * load-more events. onLoadMore calls loadMore on the PagedPresenter taken in onActivityCreated.
 * The footer callbacks and setLoadMoreEnabled forward to the list view, so they need setupListView
 * to have run first.
 */
package com.talribex.swingers.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.PagedPresenter;
import com.talribex.swingers.presenter.view.FullScreenView;
import com.talribex.swingers.ui.listener.LoadMoreListener;
import com.talribex.swingers.ui.widget.NormalLoadMoreListView;

public abstract class LoadMoreListViewFragment extends SwipeRefreshListViewFragment implements FullScreenView, LoadMoreListener {
    private PagedPresenter loadMorePresenter;
    /**
     * Assigned in setupListView; every footer callback uses it without a null check.
     */
    private NormalLoadMoreListView loadMoreListView;

    /**
     * Only a PagedPresenter is accepted; any other type throws during onActivityCreated.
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
    public void onLoadStart() {
        loadMoreListView.resetFooter();
    }

    @Override
    public void onLoadEnd() {
        loadMoreListView.showLoading();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        loadMoreListView.setLoadMoreFailed(refreshing);
    }

    @Override
    public void onLoadMore() {
        // loadMorePresenter is null before onActivityCreated, so this call needs the fragment to
        // be fully created.
        loadMorePresenter.loadMore();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPresenter();
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // Switches paging on or off through the list view's setHasMore.
        loadMoreListView.setHasMore(enabled);
    }

    @Override
    protected void setupListView(ListView listView) {
        super.setupListView(listView);
        // Needs the view from createListView, or any other NormalLoadMoreListView, or the cast
        // throws ClassCastException.
        loadMoreListView = (NormalLoadMoreListView) listView;
        loadMoreListView.setOnLoadMoreListener(this);
    }

    @Override
    protected ListView createListView(LayoutInflater inflater, ViewGroup parent) {
        // Inflated without attaching, so parent contributes layout parameters only.
        return (ListView) inflater.inflate(R.layout.layout_load_more_listview, parent, false);
    }
}
