/*
 * Adds paging to a list screen: the list view is inflated from a load-more layout, this object
 * registers itself as that view's load-more listener, and scroll-to-end requests go to a
 * PagedPresenter set through setPresenter. Every footer method acts on the view captured in
 * setupListView, so that call must come before setListAdapter or any footer method.
 */
package com.talribex.swingers.ui.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.PagedPresenter;
import com.talribex.swingers.ui.listener.LoadMoreListener;
import com.talribex.swingers.ui.widget.NormalLoadMoreListView;

public class LoadMoreListPresenter extends ListViewDelegate implements LoadMoreListener {

    private PagedPresenter pagedPresenter;
    private NormalLoadMoreListView loadMoreListView;

    public LoadMoreListPresenter(SwipeRefreshActivity activity) {
        super(activity);
    }

    @Override
    public void setupListView(ListView listView) {
        super.setupListView(listView);
        // The cast only holds for a NormalLoadMoreListView, such as the one createListView
        // inflates; any other ListView throws ClassCastException here.
        loadMoreListView = (NormalLoadMoreListView) listView;
        loadMoreListView.setOnLoadMoreListener(this);
        loadMoreListView.setDividerHeight(0);//移除divider
        loadMoreListView.setFooterDividersEnabled(false);//移除footer上的divider
    }

    @Override
    public ListView createListView(LayoutInflater inflater, ViewGroup parent) {
        return (ListView) inflater.inflate(R.layout.load_more_list_view, parent, false);
    }

    @Override
    public void setListAdapter(ListAdapter adapter) {
        super.setListAdapter(adapter);
        // 判断是否需要显示加载更多
        showLoadMoreFooter();
    }

    public void showLoadMoreFooter() {
        loadMoreListView.hideFooterIfAtEnd();
    }

    public void startLoadMore() {
        loadMoreListView.resetFooter();
    }

    public void setLoadMoreFailed(boolean failed) {
        loadMoreListView.setLoadMoreFailed(failed);
    }

    public void setPresenter(PagedPresenter presenter) {
        pagedPresenter = presenter;
    }

    @Override
    public void onLoadMore() {
        // With no presenter set, reaching the end of the list does nothing.
        if(pagedPresenter!=null) {
            pagedPresenter.loadMore();
        }
    }

    public void setHasMore(boolean hasMore) {
        loadMoreListView.setHasMore(hasMore);
    }

    public void onLoadComplete(){
        loadMoreListView.showLoading();
    }
}
