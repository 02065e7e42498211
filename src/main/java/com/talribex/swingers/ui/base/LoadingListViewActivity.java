/*
 * Supplies a ListView as LoadingActivity's content and passes item clicks to a position-based
 * hook. createContentLayout inflates the list and attaches a shared click listener. That listener
 * subtracts the header count, so onItemClickAt receives data positions and header clicks are
 * ignored. setAdapter stores the adapter and installs it on the list.
 */
package com.talribex.swingers.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.listener.SafeItemClickListener;

public abstract class LoadingListViewActivity extends LoadingActivity {
    /**
     * Created in createContentLayout or replaced through setListView.
     */
    protected ListView listView;
    private ListAdapter adapter;
    /**
     * One listener instance is shared by every list passed to setItemClickListener.
     */
    private AdapterView.OnItemClickListener itemClickListener = new SafeItemClickListener() {
        @Override
        public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
            ListView listView = (ListView) parent;
            // Header views come first in a ListView, so they are subtracted: with two headers, a
            // click at position 5 arrives as 2, and clicks at 0 or 1 stop here.
            position = position - listView.getHeaderViewsCount();
            if (position < 0) { // Clicked header view
                return;
            }
            LoadingListViewActivity.this.onItemClickAt(listView, view, position, id);
        }
    };

    public ListView getListView() {
        return listView;
    }

    protected void onItemClickAt(ListView listView, View view, int position, long id) {
    }

    protected void setItemClickListener(ListView listView) {
        listView.setOnItemClickListener(itemClickListener);
    }

    protected ListView createListView(LayoutInflater inflater, ViewGroup parent) {
        return (ListView) inflater.inflate(R.layout.layout_loading_listview, parent, false);
    }

    public void setAdapter(ListAdapter adapter) {
        // listView must already exist, as set by createContentLayout or setListView, or this
        // throws NullPointerException.
        synchronized (this) {
            this.adapter = adapter;
            listView.setAdapter(adapter);
        }
    }

    /**
     * Only replaces the field; it does not attach the click listener or the current adapter to the
     * new list.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup parent,
                                       Bundle savedInstanceState) {
        listView = createListView(inflater, parent);
        // The click listener is attached before the list is returned as content.
        setItemClickListener(listView);
        return listView;
    }
}
