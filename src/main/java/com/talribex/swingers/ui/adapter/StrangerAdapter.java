package com.talribex.swingers.ui.adapter;

import android.content.Context;
import android.view.View;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.StrangeUser;
import com.talribex.swingers.ui.viewholder.StrangerItemViewHolder;

import java.util.List;

/**
 * Strangers to invite to a QQ chat, one StrangerItemViewHolder row each.
 */
public class StrangerAdapter extends GenericListAdapter<StrangeUser> {

    public StrangerAdapter(Context context, List<StrangeUser> items) {
        super(context, items);
    }

    @Override
    public int getLayoutRes() {
        // The holder looks up its views in this layout, so the two change together.
        return R.layout.item_stranger;
    }

    @Override
    public void bindView(View view, StrangeUser item, int position) {
        StrangerItemViewHolder holder;
        // A holder stored in the tag is reused, so the views are looked up once per row view.
        if (view.getTag() instanceof StrangerItemViewHolder) {
            holder = (StrangerItemViewHolder) view.getTag();
        } else {
            holder = new StrangerItemViewHolder(view);
            view.setTag(holder);
        }
        // Bound on every call: a reused row view still carries the stranger it showed before until
        // this overwrites it.
        holder.bindUser(item);
    }
}
