package com.talribex.swingers.ui.adapter;

import android.content.Context;
import android.view.View;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.ui.viewholder.ShareUserViewHolder;

import java.util.List;

/**
 * Chat partners an image can be shared with.
 */
public class ShareUserAdapter extends GenericListAdapter<User> {

    public ShareUserAdapter(Context context, List<User> items) {
        super(context, items);
    }

    @Override
    public int getLayoutRes() {
        // The holder looks up its views in this layout, so the two change together.
        return R.layout.item_share_user;
    }

    @Override
    public void bindView(View view, User item, int position) {
        ShareUserViewHolder holder;
        // A holder stored in the tag is reused, so the views are looked up once per row view.
        if (view.getTag() instanceof ShareUserViewHolder) {
            holder = (ShareUserViewHolder) view.getTag();
        } else {
            holder = new ShareUserViewHolder(view);
            view.setTag(holder);
        }
        // Row views are reused, so the holder must overwrite every view the previous user filled.
        holder.bindData(item);
    }
}
