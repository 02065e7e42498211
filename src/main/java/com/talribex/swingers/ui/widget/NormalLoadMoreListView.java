/*
 * Makes a list that asks a LoadMoreListener for the next page in two cases: when scrolling stops
 * near the end, or when the user taps the footer after a failed load. setAdapter adds the footer
 * before handing over the adapter. The footer shows loading, failed or hidden states. hasMore and
 * loadMoreFailed gate requests and drive which footer state is shown. Callers report each load's
 * outcome through setHasMore and setLoadMoreFailed.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.listener.LoadMoreListener;
import com.talribex.swingers.util.ViewUtils;

public class NormalLoadMoreListView extends MultiScrollListView implements AbsListView.OnScrollListener, View.OnClickListener {
	
	private boolean lastItemVisible;
	
	private boolean hasMore = true;
	private boolean loadMoreFailed = false;
	
	private View footerView;
	private TextView hintText;
	private TextView loadingText;
	private ProgressBar progressBar;
	
	private LoadMoreListener loadMoreListener;
	
	public NormalLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewUtils.setupListView(this);
		// Goes through the overriding setter, so the list joins the dispatcher and other scroll
		// listeners can still be added.
		setOnScrollListener(this);
	}
	
	private void addFooter() {
		if(footerView != null)
			return;
		
		footerView = LayoutInflater.from(getContext()).inflate(R.layout.global_listview_footer, null);
		hintText = (TextView)footerView.findViewById(R.id.hintText);
		loadingText = (TextView)footerView.findViewById(R.id.loadingText);
		progressBar = (ProgressBar)footerView.findViewById(R.id.progressBar);
		footerView.setOnClickListener(this);
		// Taps are ignored until showLoadFailed enables the footer, so retries only happen after a
		// failure.
		footerView.setEnabled(false);
		hideFooter();

		addFooterView(footerView);
	}
	
	private void loadMore() {
		if(loadMoreListener != null && hasMore) {
			showLoading();
			// This only changes anything if the previous load failed. It clears the failed flag
			// and shows loading again.
			setLoadMoreFailed(false);
			loadMoreListener.onLoadMore();
		}
	}
	
	public void hideFooterIfAtEnd() {
		// The 500 ms delay lets layout settle first. getAdapter returns the wrapped adapter, whose
		// count includes the footer, so the footer is hidden only while it is on screen.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				ListAdapter adapter = NormalLoadMoreListView.this.getAdapter();
				if(adapter != null) {
					if(NormalLoadMoreListView.this.getLastVisiblePosition() == adapter.getCount() - 1) {
						NormalLoadMoreListView.this.hideFooter();
					}
				}
			}
		}, 500);
	}
	
	public void hideFooter() {
		if(footerView != null) {
			hintText.setVisibility(View.INVISIBLE);
			loadingText.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			footerView.setEnabled(false);
		}
	}
	
	public void resetFooter() {
		if(footerView != null) {
			hintText.setVisibility(View.INVISIBLE);
			loadingText.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			footerView.setEnabled(false);
		}
	}
	
	public void removeFooter() {
		if(footerView != null) {
			removeFooterView(footerView);
			// Cleared so that a later setAdapter inflates and adds a new footer.
			footerView = null;
		}
	}
	
	public void showLoadFailed() {
		if(footerView != null) {
			progressBar.setVisibility(View.GONE);
			loadingText.setVisibility(View.GONE);
			hintText.setVisibility(View.VISIBLE);
			footerView.setEnabled(true);
		}
	}
	
	public void showLoading() {
		if(footerView != null) {
			progressBar.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.GONE);
			footerView.setEnabled(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		loadMore();
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, first 5, visible 4, total 10 gives 9 >= 9, which is true. That is one item
		// before the end, so the flag is set when the last row above the footer shows.
		this.lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads only when scrolling stops with the end in view, not during a fling.
		if(lastItemVisible && scrollState == SCROLL_STATE_IDLE) {
			loadMore();
		}
	}
	
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		if(!hasMore) {
			hideFooter();
		}
	}
	
	public void setLoadMoreFailed(boolean failed) {
		// Repeated calls with the same value do not redraw the footer.
		if(loadMoreFailed == failed)
			return;

		loadMoreFailed = failed;
		if(failed)
			showLoadFailed();
		else
			showLoading();
	}
	
	public void setOnLoadMoreListener(LoadMoreListener l) {
		this.loadMoreListener = l;
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is attached before the adapter, so the adapter is wrapped with it.
		addFooter();
		super.setAdapter(adapter);
		// once laid out, show the loading footer if more can be loaded and the end is not yet visible
		postDelayed(new Runnable() {
			@Override
			public void run() {
				// For example, last visible 3 with count 11 shows loading. If the footer, at
				// position 10, is already visible, nothing is shown.
				if(hasMore && NormalLoadMoreListView.this.getLastVisiblePosition() < getAdapter().getCount() - 1)
					showLoading();
			}
		}, 500);
	}
}
