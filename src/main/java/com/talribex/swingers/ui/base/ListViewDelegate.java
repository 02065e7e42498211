/*
 * Builds the list for a SwipeRefreshActivity host and wires it so that taps on data rows reach an
 * optional ItemClickCallback, while scrolling switches the host's swipe-to-refresh on and off.
 * onCreateContentView is the entry point: it keeps the list in a field that setListAdapter and
 * getListView read afterwards, so those two need it to have run first.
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

import com.talribex.swingers.ui.listener.SafeItemClickListener;

public class ListViewDelegate {

    /**
     * Positions arrive already shifted past any header rows, so 0 is the first data row.
     */
    public interface ItemClickCallback {
        void onItemClicked(ListView list, View view, int position,
                           long viewId);
    }

    private ListView listView;
    private ListAdapter listAdapter;
    private SwipeRefreshActivity swipeHost;
    private ItemClickCallback itemClickCallback;

    public ListViewDelegate(SwipeRefreshActivity swipeHost) {
        this.swipeHost = swipeHost;
    }

    public ListView createListView(LayoutInflater inflater,
        ViewGroup semiContainer) {
        throw null;
    }


    public void setupListView(ListView listView) {
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
                // With no child views the top is taken as 0, so an empty list still counts as
                // scrolled to the top.
                int topRowVerticalPosition =
                    absListView.getChildCount() == 0 ? 0
                        : absListView.getChildAt(0).getTop();
                // Swipe stays on only while row 0 is the first visible row and its top edge has
                // not moved above the list; row 0 pushed up 10 px has top -10 and turns swipe off.
                swipeHost.setSwipeEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
            }
        });
    }

    public void setListAdapter(ListAdapter adapter) {
        synchronized (this) {
            listAdapter = adapter;
            listView.setAdapter(adapter);
        }
    }


    public ListView getListView() {
        return listView;
    }

    private AdapterView.OnItemClickListener itemClickListener = new SafeItemClickListener() {
        @Override
        public void onItemClicked(AdapterView<?> adapterView, View view, int i,
            long l) {
            ListView list = (ListView) adapterView;
            // With 2 header rows, raw position 3 becomes data row 1, and raw position 1 becomes
            // -1, a header tap that is dropped.
            i -= list.getHeaderViewsCount();
            if (i < 0) {
                return;
            }
            if (itemClickCallback != null) {
                itemClickCallback.onItemClicked(list, view, i, l);
            }
        }
    };

    public View onCreateContentView(LayoutInflater inflater,
        ViewGroup semiContainer,
        Bundle savedInstanceState) {
        listView = createListView(inflater, semiContainer);
        setupListView(listView);
        return listView;
    }
}
