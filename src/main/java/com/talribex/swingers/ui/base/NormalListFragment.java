/*
 * Fragment counterpart of a RecyclerView list screen: onCreateView inflates and sets up the
 * RecyclerView as the whole fragment view. Positions reported through PositionChangeListener pass
 * a rapid-click check before reaching onRecyclerItemClicked.
 */
package com.talribex.swingers.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.listener.PositionChangeListener;
import com.talribex.swingers.util.ClickThrottle;

public abstract class NormalListFragment extends BaseFragment implements
    PositionChangeListener {

    private RecyclerView recyclerView;

    protected void setupRecyclerView(RecyclerView recyclerView) {
        // Uses the RecyclerView's own context, which is available as soon as it has been inflated.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    protected RecyclerView createRecyclerView(LayoutInflater inflater, ViewGroup semiContainer) {
        return (RecyclerView)inflater.inflate(R.layout.layout_recyclerview, semiContainer, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
        @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // container may be null; it is passed only as the parent for layout params, and the
        // inflated view is not attached to it.
        recyclerView = createRecyclerView(inflater, container);
        setupRecyclerView(recyclerView);
        return recyclerView;
    }

    @Override
    public void onPositionChanged(int position) {
        // A position flagged by ClickThrottle.isRapidClick never reaches the hook.
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        onRecyclerItemClicked(position);
    }

    public void onRecyclerItemClicked(int position) {

    }
}
