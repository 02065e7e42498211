/*
 * Base activity showing a list whose rows and load-more footer are managed by a
 * LoadMoreListPresenter helper; almost every list and paging call here delegates to it. The helper
 * is built in onCreate ahead of the superclass setup and supplies the content view. Row taps are
 * turned into adapter positions before they reach onItemClick.
 */
package com.talribex.swingers.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talribex.swingers.presenter.PagedPresenter;
import com.talribex.swingers.presenter.view.FullScreenView;
import com.talribex.swingers.ui.listener.SafeItemClickListener;

public abstract class BaseLoadMoreBottomActivity extends SwipeRefreshActivity implements
    FullScreenView {
  private LoadMoreListPresenter mLoadMoreHelper;

  @Override public void onLoadStart() {
    mLoadMoreHelper.startLoadMore();
  }

  @Override public void onLoadEnd() {
    if (mLoadMoreHelper != null) mLoadMoreHelper.onLoadComplete();
  }

  @Override public void setRefreshing(boolean refreshing) {
    mLoadMoreHelper.setLoadMoreFailed(refreshing);
  }

  public void showLoadMoreFooter() {
    mLoadMoreHelper.showLoadMoreFooter();
  }

  /**
   * Receives a position from which the list headers have already been subtracted; empty by
   * default.
   */
  protected void onItemClick(ListView listView, View view, int position, long id) {

  }

  public ListView getListView() {
    return mLoadMoreHelper.getListView();
  }

  public void setListAdapter(ListAdapter adapter) {
    mLoadMoreHelper.setListAdapter(adapter);
  }

  public void setLoadMoreCallback(PagedPresenter loadMoreCallback) {
    mLoadMoreHelper.setPresenter(loadMoreCallback);
  }

  @Override protected View createContentLayout(LayoutInflater inflater, ViewGroup parent,
      Bundle savedInstanceState) {
    return mLoadMoreHelper.onCreateContentView(inflater, parent, savedInstanceState);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Created before super.onCreate, so createContentLayout and the other delegating methods find
    // it if the superclass setup calls them.
    mLoadMoreHelper = new LoadMoreListPresenter(this);
    super.onCreate(savedInstanceState);
    if (getListView() != null) getListView().setOnItemClickListener(mItemClickListener);
  }

  @Override public void setLoadMoreEnabled(boolean hasMore) {
    mLoadMoreHelper.setHasMore(hasMore);
  }

  private AdapterView.OnItemClickListener mItemClickListener = new SafeItemClickListener() {
    @Override public void onItemClicked(AdapterView<?> adapterView, View view, int containerPos,
        long deviceType) {
      ListView listView = (ListView) adapterView;
      // Header rows count in the raw position. With one header, a tap at containerPos 3 gives
      // position 2, and a tap on the header gives -1 and is ignored.
      int position = containerPos - listView.getHeaderViewsCount();
      if (position < 0) return;

      onItemClick(listView, view, position, deviceType);
    }
  };
}
