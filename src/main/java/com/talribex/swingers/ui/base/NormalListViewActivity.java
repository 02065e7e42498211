/*
 * Activity base whose content is a ListView: createContentLayout inflates it and attaches a click
 * listener that converts raw positions to data-row positions for onListItemClicked. The list is
 * held in a protected field that setListView can replace and that setListAdapter writes into.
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

public abstract class NormalListViewActivity extends BaseActivity {

    protected ListView listView;

    private ListAdapter listAdapter;

    protected ListView createListView(LayoutInflater inflater, ViewGroup semiContainer) {
        return (ListView)inflater.inflate(R.layout.layout_listview, semiContainer, false);
    }

    private AdapterView.OnItemClickListener itemClickListener = new SafeItemClickListener() {
        @Override
        public void onItemClicked(AdapterView<?> adapterView, View view, int i, long l) {
            ListView list = (ListView) adapterView;
            // Header rows are ignored, and the position is passed on relative to the data rows.
            int position = i - list.getHeaderViewsCount();
            // With 2 header rows, raw 1 becomes -1 and stops here, while raw 2 becomes data row 0.
            if (position < 0) {
                return;
            }
            onListItemClicked(list, view, position, l);
        }
    };

    protected void onListItemClicked(ListView list, View view, int position, long viewId) {
    }

    protected void setupListView(ListView list) {
        list.setOnItemClickListener(itemClickListener);
    }

    public void setListAdapter(ListAdapter adapter) {
        // Needs listView to be set by createContentLayout or setListView; locks the activity while
        // storing and installing the adapter.
        synchronized (this) {
            listAdapter = adapter;
            listView.setAdapter(adapter);
        }
    }

    /**
     * Only swaps the field: the new list gets no click listener unless setupListView is run on it,
     * though later setListAdapter calls go to it.
     */
    protected void setListView(ListView list) {
        listView = list;
    }

    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup semiContainer, Bundle savedInstanceState) {
        listView = createListView(inflater, semiContainer);
        setupListView(listView);
        return listView;
    }
}
