/*
 * Supplies a RecyclerView as LoadingActivity's content and turns adapter position callbacks into
 * item clicks. createContentLayout inflates the list and gives it a vertical LinearLayoutManager.
 * onResume picks up the BaseRecyclerViewAdapter the list holds and registers this activity as its
 * position listener, and onPause unregisters it. onPositionChanged drops calls that ClickThrottle
 * reports as rapid and passes the others to onItemClickAt, which does nothing unless overridden.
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

public abstract class LoadingListActivity extends LoadingActivity implements PositionChangeListener {
    private RecyclerView recyclerView;
    /**
     * Refreshed in onResume from whatever adapter the list holds at that moment.
     */
    private BaseRecyclerViewAdapter adapter;

    /**
     * Override to use a grid or other layout manager; the default is a vertical linear list.
     */
    protected void setLayoutManager(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    protected RecyclerView createRecyclerView(LayoutInflater inflater, ViewGroup parent) {
        return (RecyclerView) inflater.inflate(R.layout.layout_loading_recyclerview, parent, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null) {
            // Detached while paused, so position changes reported in that time are not handled.
            adapter.setPositionChangeListener(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each resume so an adapter set after creation is picked up; if the list has
        // none, the previous adapter is kept.
        if (recyclerView != null && recyclerView.getAdapter() instanceof BaseRecyclerViewAdapter) {
            adapter = (BaseRecyclerViewAdapter) recyclerView.getAdapter();
        }
        if (adapter != null) {
            adapter.setPositionChangeListener(this);
        }
    }

    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup parent,
                                       Bundle savedInstanceState) {
        recyclerView = createRecyclerView(inflater, parent);
        setLayoutManager(recyclerView);
        return recyclerView;
    }

    public void onItemClickAt(int position) {
    }

    @Override
    public void onPositionChanged(int position) {
        // Throttling happens before the hook, so a burst of taps produces at most the calls
        // ClickThrottle lets through.
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        onItemClickAt(position);
    }
}
