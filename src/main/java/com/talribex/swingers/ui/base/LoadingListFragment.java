/*
 * Provides the RecyclerView content for LoadingFragment and routes position callbacks to an
 * item-click hook. createContentView inflates the list and sets a vertical LinearLayoutManager,
 * and both steps can be overridden. onPositionChanged discards calls that ClickThrottle reports as
 * rapid before calling onItemClickAt.
 */
package com.talribex.swingers.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.listener.PositionChangeListener;
import com.talribex.swingers.util.ClickThrottle;

public abstract class LoadingListFragment extends LoadingFragment implements PositionChangeListener {
    private RecyclerView recyclerView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        recyclerView = createRecyclerView(inflater, container);
        // The layout manager is set before the list is returned, so it is in place before the view
        // is attached.
        setLayoutManager(recyclerView);
        return recyclerView;
    }

    protected void setLayoutManager(RecyclerView recyclerView) {
        // Uses the list's own context, which exists even where the fragment's context is not
        // needed.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    protected RecyclerView createRecyclerView(LayoutInflater inflater, ViewGroup parent) {
        return (RecyclerView) inflater.inflate(R.layout.layout_loading_recyclerview, parent, false);
    }

    public void onItemClickAt(int position) {
    }

    @Override
    public void onPositionChanged(int position) {
        // Rapid repeated position events are dropped here, so onItemClickAt sees only throttled
        // clicks.
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        onItemClickAt(position);
    }
}
