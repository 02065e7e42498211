/*
 * Swipe-refresh fragment whose content is a RecyclerView: createContentView inflates it and lays
 * it out with the manager from createLayoutManager, and setAdapter installs an adapter that
 * reports positions back to this fragment. Accepted positions go to onRecyclerItemClicked after a
 * rapid-click check. The scroll helpers and refreshAdapter act on the stored view and adapter.
 */
package com.talribex.swingers.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.adapter.BaseRecyclerViewAdapter;
import com.talribex.swingers.ui.listener.PositionChangeListener;
import com.talribex.swingers.util.ClickThrottle;

public abstract class SwipeRefreshListFragment extends SwipeRefreshFragment implements
    PositionChangeListener {

    private RecyclerView recyclerView;
    private BaseRecyclerViewAdapter recyclerAdapter;

    public void refreshAdapter() {
        // Does nothing until an adapter has been set.
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    protected RecyclerView createRecyclerView(LayoutInflater inflater, ViewGroup semiContainer) {
        return (RecyclerView)inflater.inflate(R.layout.layout_recyclerview, semiContainer, false);
    }

    /**
     * Override point for the layout; the default is a vertical linear list.
     */
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        return layoutManager;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    protected void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(createLayoutManager(recyclerView.getContext()));
    }

    public void scrollToPosition(int position) {
        // Requires createContentView to have run, because the RecyclerView is null before that.
        recyclerView.scrollToPosition(position);
    }

    public void smoothScrollToPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    public void setAdapter(BaseRecyclerViewAdapter adapter) {
        // adapter must be non-null, as the listener is set on it before it is installed; locks the
        // fragment while doing so.
        synchronized (this) {
            recyclerAdapter = adapter;
            recyclerAdapter.setPositionChangeListener(this);
            recyclerView.setAdapter(recyclerAdapter);
        }
    }

    @Override
    public void onPositionChanged(int position) {
        // Drops the position when ClickThrottle.isRapidClick says so.
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        onRecyclerItemClicked(position);
    }

    public void onRecyclerItemClicked(int position) {

    }

    @Override
    protected View createContentView(LayoutInflater inflater,
        ViewGroup semiContainer,
        Bundle savedInstanceState) {
        recyclerView = createRecyclerView(inflater, semiContainer);
        setupRecyclerView(recyclerView);
        return recyclerView;
    }
}
