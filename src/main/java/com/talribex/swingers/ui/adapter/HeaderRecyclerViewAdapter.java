/*
 * RecyclerView adapter base that can place one header row before the data rows. When hasHeader is
 * true, position 0 has view type 1 and is created and bound through the header methods; every
 * other row has type 0 and goes through the item methods. getItemCount adds one to the data count
 * for the header.
 */
package com.talribex.swingers.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.talribex.swingers.ui.viewholder.BaseViewHolder;

import java.util.List;

public abstract class HeaderRecyclerViewAdapter<T, VH extends BaseViewHolder> extends BaseRecyclerViewAdapter<T> {
    public HeaderRecyclerViewAdapter(Context context, List<T> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Checks the holder's view type as well as the position, so a non-header row at position 0
        // is bound as an item.
        if (position == 0 && holder.getItemViewType() == 1) {
            onBindHeader(holder, position);
        } else {
            bindListener(holder);
            // Passes the adapter position unchanged; BaseLoadMoreAdapter's override subtracts the
            // header row instead.
            onBindItem((VH) holder, position);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return onCreateHeaderViewHolder(parent, viewType);
        } else {
            return onCreateItemViewHolder(parent, viewType);
        }
    }

    public abstract BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        // Example: 4 data items with a header give 5 rows; without one, 4.
        int count = getDataCount();
        if (hasHeader()) {
            return count + 1;
        } else {
            return count;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 && hasHeader() ? 1 : 0;
    }

    public abstract void onBindHeader(BaseViewHolder holder, int position);

    public abstract void onBindItem(VH holder, int position);

    public abstract boolean hasHeader();
}
