/*
 * Adds paging to a ListView-based swipe-refresh activity. createListView inflates a load-more list
 * layout, and setupListView casts it to NormalLoadMoreListView and registers this activity as its
 * load-more listener. onLoadMore is passed on to the PagedPresenter taken in onCreate. The load
 * callbacks and setLoadMoreEnabled act directly on that list view, so they need setupListView to
 * have run.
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

public abstract class LoadMoreListViewActivity extends SwipeRefreshListViewActivity implements FullScreenView, LoadMoreListener {
    private PagedPresenter loadMorePresenter;
    private NormalLoadMoreListView loadMoreListView;

    /**
     * Fails fast in onCreate if getPresenter does not return a PagedPresenter.
     */
    private void initPresenter() {
        BasePresenter presenter = getPresenter();
        if (presenter instanceof PagedPresenter) {
            loadMorePresenter = (PagedPresenter) presenter;
        } else {
            throw new IllegalArgumentException("LoadMoreListViewActivity should use a LoadMorePresenter");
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
    protected void setupListView(ListView listView) {
        super.setupListView(listView);
        // The cast holds for the view from createListView; a subclass that returns a plain
        // ListView gets a ClassCastException here.
        loadMoreListView = (NormalLoadMoreListView) listView;
        loadMoreListView.setOnLoadMoreListener(this);
    }

    @Override
    protected ListView createListView(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout parameters and the list is not
        // added to it here.
        return (ListView) inflater.inflate(R.layout.layout_load_more_listview, parent, false);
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
        // The enabled flag goes to the list view's setHasMore.
        loadMoreListView.setHasMore(enabled);
    }
}
