package com.talribex.swingers.ui.adapter;

import android.content.Context;
import android.view.View;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.Act;
import com.talribex.swingers.ui.viewholder.NearbyActViewHolder;

import java.util.List;

/**
 * Nearby acts. The filter is the id of the user's own act: that row opens its detail without the
 * VIP and verification checks.
 */
public class NearbyActAdapter extends GenericListAdapter<Act> {

    /**
     * Passed to every row on bind; a new value shows only on rows bound after it is set.
     */
    private String filter;

    public NearbyActAdapter(Context context, List<Act> items) {
        super(context, items);
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    @Override
    public int getLayoutRes() {
        // The holder looks up its views in this layout, so the two change together.
        return R.layout.item_nearby_act;
    }

    @Override
    public void bindView(View view, Act item, int position) {
        NearbyActViewHolder holder;
        // A holder stored in the tag is reused, so the views are looked up once per row view.
        if (view.getTag() instanceof NearbyActViewHolder) {
            holder = (NearbyActViewHolder) view.getTag();
        } else {
            holder = new NearbyActViewHolder(view);
            view.setTag(holder);
        }
        // Bound on every call, since a reused row view still shows the act and filter of its last
        // item.
        holder.bindData(item, filter);
    }
}
