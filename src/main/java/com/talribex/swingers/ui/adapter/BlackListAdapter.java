/*
 * ListView adapter that shows users by caching a BlackListItemViewHolder in each row view's tag.
 * The holder is created once per inflated row and reused when the row is recycled, so binding only
 * calls bindUser with the new user.
 */
package com.talribex.swingers.ui.adapter;

import android.content.Context;
import android.view.View;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.ui.viewholder.BlackListItemViewHolder;

import java.util.List;

public class BlackListAdapter extends GenericListAdapter<User> {
    public BlackListAdapter(Context context, List<User> items) {
        super(context, items);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_black_list;
    }

    @Override
    public void bindView(View view, User item, int position) {
        BlackListItemViewHolder viewHolder;
        // A recycled row already carries its holder in the tag; a fresh row gets one created and
        // stored.
        if (view.getTag() instanceof BlackListItemViewHolder) {
            viewHolder = (BlackListItemViewHolder) view.getTag();
        } else {
            viewHolder = new BlackListItemViewHolder(view);
            view.setTag(viewHolder);
        }
        viewHolder.bindUser(item);
    }
}
