/*
 * Load-more adapter for grid layouts that makes the footer row span the full grid width. The span
 * rule is installed when the adapter is attached, and only if the RecyclerView already has a
 * GridLayoutManager at that time.
 */
package com.talribex.swingers.ui.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.swingers.ui.viewholder.BaseViewHolder;

public abstract class LoadMoreGridAdapter<T, VH extends BaseViewHolder> extends BaseLoadMoreAdapter<T, VH> {
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: spanCount 3 with 7 data items gives 8 rows; position 7 is the
                    // footer and spans 3 columns, while each data row takes 1.
                    return isLastPosition(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    protected LoadMoreGridAdapter() {
        // Builds the base with no context and no list.
        super(null, null);
    }
}
