package com.talribex.swingers.ui.adapter;

import android.content.Context;
import android.view.View;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.ui.viewholder.SameCityUserItemViewHolder;

import java.util.List;

/**
 * Users found by the condition search, each with the partner block below.
 */
public class SameCityUserAdapter extends GenericListAdapter<User> {

    public SameCityUserAdapter(Context context, List<User> items) {
        super(context, items);
    }

    @Override
    public int getLayoutRes() {
        // The holder looks up its views in this layout, so the two change together.
        return R.layout.item_same_city_user;
    }

    @Override
    public void bindView(View view, User item, int position) {
        SameCityUserItemViewHolder holder;
        // A holder stored in the tag is reused, so the views are looked up once per row view.
        if (view.getTag() instanceof SameCityUserItemViewHolder) {
            holder = (SameCityUserItemViewHolder) view.getTag();
        } else {
            holder = new SameCityUserItemViewHolder(view);
            view.setTag(holder);
        }
        // The partner block is fed from item.partner; binding every time overwrites what a reused
        // row showed for its last user.
        holder.bindData(item, item.partner);
    }
}
