/*
 * Binds UserConversation rows for a ListAdapter2 list, caching a ConversationViewHolder in each
 * row view's tag so that a holder is built only once per row view.
 */
package com.talribex.swingers.ui.activity.chat;

import android.content.Context;
import android.view.View;

import com.talribex.swingers.model.entity.UserConversation;
import com.talribex.swingers.ui.adapter.ListAdapter2;

import java.util.List;

public class ConversationAdapter extends ListAdapter2<UserConversation> {

    public ConversationAdapter(Context context, List<UserConversation> data, int resource) {
        super(context, data, resource);
    }

    @Override
    public void bindView(View view, UserConversation item, int position) {
        // The item argument is overwritten with getItem(position), so binding always uses the
        // adapter's own data.
        item = getItem(position);

        ConversationViewHolder holder;
        if (view.getTag() instanceof ConversationViewHolder) {
            holder = (ConversationViewHolder) view.getTag();
        } else {
            holder = new ConversationViewHolder(view);
            view.setTag(holder);
        }

        holder.bind(item);
    }
}
