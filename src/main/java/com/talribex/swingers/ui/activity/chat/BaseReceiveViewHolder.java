/*
 * Base holder for incoming message rows. It binds like any chat row, has nothing to redraw on
 * status changes, and lets subclasses send a read acknowledgement through ChatManager.
 */
package com.talribex.swingers.ui.activity.chat;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.ui.activity.chat.database.ChatManager;
import com.hyphenate.chat.EMMessage;

public abstract class BaseReceiveViewHolder extends BaseChatViewHolder {

    /**
     * Optional: in layouts without progress_bar this stays null, so subclasses must check it
     * before use.
     */
    @Nullable
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    public BaseReceiveViewHolder(View itemView, ChatMessageAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void bindMessage(BaseUser user, EMMessage message, int position) {
        super.bindMessage(user, message, position);
    }

    @Override
    public void refreshStatus(EMMessage message) {

    }

    /**
     * Skips messages already marked acked, so repeated binds of an acked row send nothing.
     */
    protected void sendAckIfUnread(EMMessage message) {
        if (!message.isAcked()) {
            ChatManager.getInstance().acknowledge(message);
        }
    }
}
