/*
 * Feed adapter with a load-more footer that picks one of three row layouts from each item's
 * dnm_type. Data rows are classified as view type 4 for dnm_type 2 (banner), 5 for dnm_type 0
 * (text) and the default 0 for any other value, which is shown as a timeline row. Every holder is
 * bound the same way, with the item and its index.
 */
package com.talribex.swingers.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.Dynamic;
import com.talribex.swingers.ui.viewholder.DynamicBannerViewHolder;
import com.talribex.swingers.ui.viewholder.DynamicItemViewHolder;
import com.talribex.swingers.ui.viewholder.DynamicTextViewHolder;
import com.talribex.swingers.ui.viewholder.DynamicTimelineViewHolder;
import com.talribex.swingers.util.ResUtil;

import java.util.List;

public class DynamicListAdapter extends BaseLoadMoreAdapter<Dynamic, DynamicItemViewHolder> {

    /**
     * Passed to timeline holders only at creation time, so a listener set later reaches only
     * holders created after that.
     */
    private DynamicTimelineViewHolder.ActionListener timelineListener;

    public DynamicListAdapter(Context context, List<Dynamic> items) {
        super(context, items);
    }

    @Override
    public int getItemViewType(int position) {
        int defaultViewType = super.getItemViewType(position);
        // Only normal data rows are reclassified; the footer type 3 passes through unchanged.
        if (defaultViewType == 0) {
            // The header is disabled in the base, so the adapter position equals the data index
            // here.
            Dynamic item = getItem(position);
            // 如果是banner条数据
            if (item.dnm_type == 2) {
                return 4;
            } else if (item.dnm_type == 0) {
                return 5;
            }
        }
        return defaultViewType;
    }

    @Override
    public void onBindItem(DynamicItemViewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }

    @Override
    public DynamicItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 4) {
            return new DynamicBannerViewHolder(ResUtil.inflateLayout(getContext(), R.layout.item_dynamic_banner, parent, false));
        }
        if (viewType == 5) {
            return new DynamicTextViewHolder(ResUtil.inflateLayout(getContext(), R.layout.item_dynamic_text, parent, false));
        }

        // Any view type other than 4 or 5 falls through to the timeline layout.
        DynamicTimelineViewHolder viewHolder = new DynamicTimelineViewHolder(ResUtil.inflateLayout(getContext(), R.layout.item_dynamic_timeline, parent, false));
        viewHolder.setActionListener(timelineListener);

        return viewHolder;
    }

    public void setTimelineListener(DynamicTimelineViewHolder.ActionListener timelineListener) {
        this.timelineListener = timelineListener;
    }
}
