package com.talribex.swingers.ui.activity.chat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.ui.viewholder.BaseViewHolder;
import com.talribex.swingers.ui.viewholder.LoadMoreViewHolder;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Rows of a chat, newest first: one ChatItemViewHolder per message, showing the sender's avatar,
 * and while older messages load a spinner row after the last (oldest) one. The list is the
 * caller's own, changed in place by the caller.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_MESSAGE = 0;
    private static final int TYPE_LOAD_MORE = 1;

    private final Activity activity;
    private final List<EMMessage> messages;
    private BaseUser otherUser;
    private final User me;
    private boolean selectMode;
    private boolean loadMoreVisible;

    public ChatMessageAdapter(Activity activity, List<EMMessage> messages, BaseUser otherUser, User me) {
        this.activity = activity;
        this.messages = messages;
        this.otherUser = otherUser;
        this.me = me;
    }

    public List<EMMessage> getMessages() {
        return messages;
    }

    /**
     * Null for the spinner row.
     */
    public EMMessage getItem(int position) {
        // Positions at or past messages.size() belong to the spinner row. With 20 messages,
        // position 20 returns null.
        return position < messages.size() ? messages.get(position) : null;
    }

    @Override
    public int getItemCount() {
        // With 20 messages and the spinner on, the count is 21.
        return messages.size() + (loadMoreVisible ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < messages.size() ? TYPE_MESSAGE : TYPE_LOAD_MORE;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_LOAD_MORE) {
            View view = inflater.inflate(R.layout.item_load_more, parent, false);
            return new LoadMoreViewHolder(view);
        }
        View view = inflater.inflate(R.layout.item_chat_message, parent, false);
        return new ChatItemViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The spinner row is recognised by its holder type, so it never reads from messages.
        if (holder instanceof LoadMoreViewHolder) {
            ((LoadMoreViewHolder) holder).showLoading();
            return;
        }
        EMMessage message = messages.get(position);
        // Each row shows the avatar of whoever wrote the message.
        BaseUser user = message.direct() == EMMessage.Direct.SEND ? me : otherUser;
        ((ChatItemViewHolder) holder).bind(user, message, position);
    }

    public BaseUser getOtherUser() {
        return otherUser;
    }

    /**
     * Every row written by the other user shows their avatar, so all rows are rebound.
     */
    public void setOtherUser(BaseUser otherUser) {
        this.otherUser = otherUser;
        notifyDataSetChanged();
    }

    /**
     * While on, the oldest message shows no time, as older ones may follow it.
     */
    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * No rows are notified here. Rows show the new mode only when they are next bound.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Adds or removes the spinner row after the oldest message.
     */
    public void setLoadMoreVisible(boolean visible) {
        // Returns early when nothing changes, so insert and remove are never reported twice.
        if (loadMoreVisible == visible) {
            return;
        }
        loadMoreVisible = visible;
        if (visible) {
            // The spinner always sits at position messages.size(). If the caller changes the list
            // while the spinner shows, the caller must notify those changes itself.
            notifyItemInserted(messages.size());
        } else {
            notifyItemRemoved(messages.size());
        }
    }
}
