/*
 * Adds a load-more footer as the last row of a RecyclerView adapter on top of the header-aware
 * base adapter. The header is switched off here, so positions 0 to n-1 are data rows and position
 * n is the footer. The two flags set by setLoading and setLoadMoreVisible are read only when the
 * footer is bound, which selects between a spinner, a label, or a collapsed footer. View type 1 is
 * the header, 3 the footer and 0 a normal item.
 */
package com.talribex.swingers.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.viewholder.BaseViewHolder;
import com.talribex.swingers.ui.viewholder.LoadMoreViewHolder;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.ViewUtils;

import java.util.List;

public abstract class BaseLoadMoreAdapter<T, VH extends BaseViewHolder> extends HeaderRecyclerViewAdapter<T, VH> {

    /**
     * Whether the footer shows its loading state; set by the owner while a page request is in
     * flight.
     */
    private boolean loading = false;
    /**
     * When false, the footer row is kept but hidden and shrunk to 1 pixel instead of being
     * removed, so the item count stays the same.
     */
    private boolean loadMoreVisible = true;

    public BaseLoadMoreAdapter(Context context, List<T> items) {
        super(context, items);
    }

    @Override
    public BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeader(BaseViewHolder holder, int position) {

    }

    @Override
    public boolean hasHeader() {
        return false;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The header test comes first; with hasHeader false, type 1 is never produced here, so
        // this branch is not taken unless a subclass enables a header.
        if (position == 0 && holder.getItemViewType() == 1) {
            onBindHeader(holder, position);
        } else if (holder instanceof LoadMoreViewHolder) {
            // 加载更多
            if (loadMoreVisible) {
                LoadMoreViewHolder loadMoreViewHolder = ((LoadMoreViewHolder) holder);
                ViewUtils.setVisibleState(loadMoreViewHolder.itemView, true);

                ViewGroup.LayoutParams params = loadMoreViewHolder.itemView.getLayoutParams();
                // Height 1 marks a collapsed footer; restoring it to 50dp only in that case avoids
                // re-applying layout params on every bind.
                if (params.height == 1) {
                    params.height = AppUtils.dpToPx(loadMoreViewHolder.itemView.getContext(), 50);
                    loadMoreViewHolder.itemView.setLayoutParams(params);
                }

                if (loading) {
                    loadMoreViewHolder.showLoading();
                } else {
                    loadMoreViewHolder.showLabel();
                }
            } else {
                LoadMoreViewHolder loadMoreViewHolder = ((LoadMoreViewHolder) holder);
                ViewUtils.setVisibleState(loadMoreViewHolder.itemView, false);

                ViewGroup.LayoutParams params = loadMoreViewHolder.itemView.getLayoutParams();
                // Layout params are written only when the height changes, which avoids a redundant
                // layout request on repeated binds.
                if (params.height != 1) {
                    params.height = 1;
                    loadMoreViewHolder.itemView.setLayoutParams(params);
                }
            }
        } else {
            // adapter 主体内容
            bindListener(holder);
            // Subtracts the header row so onBindItem receives a data index; for example, with a
            // header, adapter position 3 becomes item 2.
            onBindItem((VH) holder, position - (hasHeader() ? 1 : 0));
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // header
            return onCreateHeaderViewHolder(parent, viewType);
        } else if (viewType == 3) {
            return createLoadMoreViewHolder(parent, viewType);
        } else {
            return onCreateItemViewHolder(parent, viewType);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer: 5 data items give a count of 6, and position 5 is the
        // footer.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Header check precedes the last-position check, so with a header and an empty list
        // position 0 is the header and position 1 is the footer.
        return position == 0 && hasHeader() ? 1 : (isLastPosition(position) ? 3 : 0);
    }

    public boolean isLastPosition(int position) {
        return position == getItemCount() - 1;
    }

    public LoadMoreViewHolder createLoadMoreViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_load_more, parent, false);
        return new LoadMoreViewHolder(v);
    }

    /**
     * Takes effect the next time the footer is bound.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setLoadMoreVisible(boolean visible) {
        this.loadMoreVisible = visible;
    }
}
