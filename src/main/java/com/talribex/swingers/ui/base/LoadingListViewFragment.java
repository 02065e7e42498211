/*
 * Base for loading fragments whose content is a single ListView: createContentView inflates the
 * list, then setupListView attaches a click listener and, if the subclass opts in, a long-click
 * listener. Both listeners strip header rows from the position before calling the overridable
 * hooks, so subclasses only see data-row indexes.
 */
package com.talribex.swingers.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.listener.SafeItemClickListener;

public abstract class LoadingListViewFragment extends LoadingFragment {

    private ListView listView;

    protected ListView createListView(LayoutInflater inflater, ViewGroup semiContainer) {
        // attachToRoot is false, so semiContainer only supplies layout params and the caller adds
        // the returned list.
        return (ListView)inflater.inflate(
            R.layout.layout_listview, semiContainer, false);
    }

    private AdapterView.OnItemClickListener itemClickListener =
        new SafeItemClickListener() {
            @Override
            public void onItemClicked(
                AdapterView<?> adapterView, View view, int i, long l) {
                ListView list = (ListView) adapterView;
                // Header rows come first in the ListView's positions; with 1 header, raw 0 gives
                // -1 and is ignored, and raw 1 gives data row 0.
                i -= list.getHeaderViewsCount();
                if (i < 0) {
                    return;
                }
                onListItemClick(list, view, i, l);
            }
        };

    protected void onListItemClick(ListView list, View view, int position, long viewId) {
    }

    protected void setupListView(ListView list) {
        list.setOnItemClickListener(itemClickListener);
        // Read once here, so isItemLongClickEnabled must already return true when the content view
        // is created.
        if (isItemLongClickEnabled()) {
            list.setOnItemLongClickListener(new ItemLongClickListener());
        }
    }

    public boolean isItemLongClickEnabled() {
        return false;
    }

    protected boolean onListItemLongClicked(ListView list, View vew, int position, long viewId) {
        return false;
    }

    class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long viewId) {
            ListView list = (ListView)adapterView;
            position -= list.getHeaderViewsCount();
            // A long press on a header reports the event as not handled.
            if (position < 0) {
                return false;
            }
            return onListItemLongClicked(list, view, position, viewId);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup semiContainer, Bundle savedInstanceState) {
        listView = createListView(inflater, semiContainer);
        setupListView(listView);
        return listView;
    }
}
