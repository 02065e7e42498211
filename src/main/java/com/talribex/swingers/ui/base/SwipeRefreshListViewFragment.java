/*
 * Swipe-refresh fragment whose content is a ListView made in createContentView. Its scroll
 * listener first decides whether pull-to-refresh may start, allowing it only while the list is at
 * its top after the list's top padding, then forwards every scroll event to onListScrolled and
 * onListScrollStateChanged for subclasses. Click and optional long-click listeners pass data-row
 * positions, with headers removed, to their hooks.
 */
package com.talribex.swingers.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.listener.SafeItemClickListener;

public abstract class SwipeRefreshListViewFragment extends SwipeRefreshFragment {

    private ListView listView;
    private ListAdapter listAdapter;

    protected ListView createListView(LayoutInflater inflater,
        ViewGroup semiContainer) {
        return (ListView)inflater
            .inflate(R.layout.layout_listview, semiContainer, false);
    }

    protected void setupListView(ListView listView) {
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                onListScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
                // The top padding is subtracted so a row resting just under the padding counts as
                // at the top: with 16 px padding, a row top of 16 gives 0 and keeps swipe on,
                // while a top of 12 gives -4 and turns it off.
                int firstVisibleRowTop =
                    view.getChildCount() == 0 ? 0
                        : (view.getChildAt(0).getTop() -
                        view.getPaddingTop());
                // The swipe state is updated before the subclass hook sees the scroll.
                setSwipeEnabled(
                    firstVisibleItem == 0 && firstVisibleRowTop >= 0);
                onListScrolled(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
            }
        });
        // Long clicks are wired only if the override already returns true during setup.
        if (isItemLongClickEnabled()) {
            listView.setOnItemLongClickListener(new ItemLongClickListener());
        }
    }

    class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view,
            int i, long l) {
            ListView list = (ListView)adapterView;
            // With 1 header, raw 0 gives -1 and is reported unhandled.
            i -= list.getHeaderViewsCount();
            if (i < 0) {
                return false;
            }
            return onListItemLongClicked(list, view, i, l);
        }
    }

    public boolean isItemLongClickEnabled() {
        return false;
    }

    protected boolean onListItemLongClicked(ListView list, View view, int i,
        long l) {
        return false;
    }

    public void setListAdapter(ListAdapter adapter) {
        // Needs listView from createContentView; locks the fragment while storing and installing
        // the adapter.
        synchronized (this) {
            listAdapter = adapter;
            listView.setAdapter(adapter);
        }
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Empty by default; called on every scroll after the swipe state is set.
     */
    protected void onListScrolled(AbsListView view, int firstVisibleItem,
        int visibleItemCount, int totalItemCount) {};

    protected void onListScrollStateChanged(AbsListView view, int scrollState) {

    };

    protected void onListItemClick(ListView list, View view, int position,
        long viewId) {

    }

    private AdapterView.OnItemClickListener itemClickListener = new SafeItemClickListener() {
        @Override
        public void onItemClicked(AdapterView<?> adapterView, View view, int i,
            long l) {
            ListView list = (ListView) adapterView;
            i -= list.getHeaderViewsCount();
            // A header tap ends here without calling onListItemClick.
            if (i < 0) {
                return;
            }
            onListItemClick(list, view, i, l);
        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater,
        ViewGroup semiContainer,
        Bundle savedInstanceState) {
        listView = createListView(inflater, semiContainer);
        setupListView(listView);
        return listView;
    }
}
