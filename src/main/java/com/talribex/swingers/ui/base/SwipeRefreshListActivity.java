/*
 * Swipe-refresh activity whose content is a vertical RecyclerView created in createContentLayout.
 * setAdapter hands the view an adapter and registers the activity as that adapter's
 * PositionChangeListener, so reported positions pass a rapid-click check and reach
 * onRecyclerItemClicked.
 */
package com.talribex.swingers.ui.base;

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

public abstract class SwipeRefreshListActivity extends SwipeRefreshActivity implements
    PositionChangeListener {

    private BaseRecyclerViewAdapter recyclerAdapter;
    private RecyclerView recyclerView;

    protected RecyclerView createRecyclerView(LayoutInflater inflater,
        ViewGroup semiContainer) {
        return (RecyclerView) inflater
            .inflate(R.layout.layout_recyclerview, semiContainer, false);
    }


    protected void setupRecyclerView(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(BaseRecyclerViewAdapter adapter) {
        // Needs a non-null adapter and the RecyclerView from createContentLayout; locks the
        // activity while swapping adapters.
        synchronized (this) {
            recyclerAdapter = adapter;
            // Registered before the adapter is installed, so the listener is in place before the
            // list shows its rows.
            recyclerAdapter.setPositionChangeListener(this);
            recyclerView.setAdapter(recyclerAdapter);
        }
    }

    @Override
    public void onPositionChanged(int position) {
        // A position flagged by ClickThrottle.isRapidClick is dropped.
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        onRecyclerItemClicked(position);
    }

    /**
     * Empty hook for accepted positions.
     */
    public void onRecyclerItemClicked(int position) {

    }

    @Override
    protected View createContentLayout(LayoutInflater inflater,
        ViewGroup semiContainer,
        Bundle savedInstanceState) {
        recyclerView = createRecyclerView(inflater, semiContainer);
        setupRecyclerView(recyclerView);
        return recyclerView;
    }
}
