/*
 * Binds each User in the list to a row through a UserAndPartnerItemViewHolder, which shows the
 * user together with item.partner, using either a fixed row layout or one the caller chooses.
 */
package com.talribex.swingers.ui.adapter;

import android.content.Context;
import android.view.View;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.ui.viewholder.UserAndPartnerItemViewHolder;

import java.util.List;

/**
 * User list rows with the user's partner under each user; the row layout must hold the views of
 * UserAndPartnerItemViewHolder.
 */
public class UserAndPartnerAdapter extends GenericListAdapter<User> {

    private final int layoutRes;

    public UserAndPartnerAdapter(Context context, List<User> users) {
        this(context, users, R.layout.item_user_and_partner);
    }

    /**
     * Lets a screen use a different row layout, which must still contain every view the holder
     * looks up.
     */
    public UserAndPartnerAdapter(Context context, List<User> users, int layoutRes) {
        super(context, users);
        this.layoutRes = layoutRes;
    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }

    @Override
    public void bindView(View view, User item, int position) {
        // The holder is made on the first bind of a row view and kept in its tag, so later binds
        // reuse it.
        UserAndPartnerItemViewHolder holder = (UserAndPartnerItemViewHolder) view.getTag();
        if (holder == null) {
            holder = new UserAndPartnerItemViewHolder(view);
            view.setTag(holder);
        }
        // A null item leaves a recycled row showing whatever it was last bound to.
        if (item != null) {
            holder.bindUserAndPartner(item, item.partner);
        }
    }
}
