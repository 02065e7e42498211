/*
 * Fills one conversation row from a UserConversation. bind swaps in a cached user when IMManager
 * has one, shows the name and avatar at once, and fills in the last message text, its time and the
 * unread badge. When the user has no nickname, loadUser asks IMManager for a stored copy and falls
 * back to a server fetch. It caches what it finds and hands it to onUserFound, which redraws only
 * if the row still shows that uid.
 */
package com.talribex.swingers.ui.activity.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.model.entity.UserConversation;
import com.talribex.swingers.ui.activity.chat.expression.EmojiParser;
import com.talribex.swingers.util.DateUtils;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.Date;

/**
 * Row of the conversation list: the other user's avatar and nickname, the last message with its
 * time, and the unread count as a badge. A user known only by uid is looked up locally, then on
 * the server, and the row shows them once found.
 */
class ConversationViewHolder {

    private final SimpleDraweeView mAvatar;
    private final TextView mTvNickname;
    private final TextView mTvContent;
    private final TextView mTvTime;
    private final TextView mTvCount;

    /**
     * The conversation bound last; onUserFound compares against it because a late lookup can
     * arrive after the row has been rebound.
     */
    private UserConversation item;

    ConversationViewHolder(View view) {
        mAvatar = view.findViewById(R.id.avatar);
        mTvNickname = view.findViewById(R.id.tv_nickname);
        mTvContent = view.findViewById(R.id.tv_content);
        mTvTime = view.findViewById(R.id.tv_time);
        mTvCount = view.findViewById(R.id.tv_count);
    }

    void bind(UserConversation item) {
        this.item = item;

        User cached = IMManager.getInstance().getCachedUser(item.user.uid);
        if (cached != null) {
            item.user = cached;
        } else if (TextUtils.isEmpty(item.user.nickname)) {
            loadUser(item.user.uid);
        }
        showUser(item.user);

        EMMessage message = item.message;
        if (message != null) {
            mTvContent.setText(describe(message));
            mTvTime.setText(DateUtils.formatChatTime(new Date(message.getMsgTime())));
        } else {
            mTvContent.setText("");
            mTvTime.setText("");
        }

        // Hidden at zero; above 99 the text is capped, so 150 shows "99+" while 99 shows "99".
        ViewUtils.setVisibleState(mTvCount, item.unreadCount > 0);
        mTvCount.setText(item.unreadCount > 99 ? "99+" : String.valueOf(item.unreadCount));
    }

    private CharSequence describe(EMMessage message) {
        if (message.getBody() instanceof EMTextMessageBody) {
            String text = ((EMTextMessageBody) message.getBody()).getMessage();
            return EmojiParser.parse(mTvContent.getContext(), text, mTvContent);
        }
        // Messages that are not text get a short fixed label for images and for voice, and empty
        // text for any other type.
        switch (message.getType()) {
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            default:
                return "";
        }
    }

    private void showUser(User user) {
        // Falls back to the uid only when nickname is null; an empty nickname shows as empty text.
        mTvNickname.setText(user.nickname == null ? user.uid : user.nickname);
        if (TextUtils.isEmpty(user.avatar)) {
            mAvatar.setImageURI(ImageLoadUtils.drawableUri(R.drawable.ic_user_15));
        } else {
            ImageLoadUtils.displayImage(mAvatar, user.avatar);
        }
    }

    private void loadUser(final String uid) {
        IMManager.getInstance().loadUserInfo(uid, new IMManager.UserCallback() {
            @Override
            public void onUserLoaded(User user) {
                // When nothing is stored locally, the same callback is passed to the server fetch,
                // so its result arrives in onUserFetched.
                if (user == null) {
                    IMManager.getInstance().fetchUser(uid, this);
                } else {
                    IMManager.getInstance().cacheUser(user);
                    onUserFound(user);
                }
            }

            @Override
            public void onUserFetched(User user) {
                // A fetched user is also saved, so the next local lookup for this uid finds it.
                IMManager.getInstance().cacheUser(user);
                IMManager.getInstance().saveUser(user);
                onUserFound(user);
            }
        });
    }

    /**
     * The row may show another conversation by now; then only the cache is filled.
     */
    private void onUserFound(User user) {
        if (item != null && user.uid != null && user.uid.equals(item.user.uid)) {
            item.user = user;
            showUser(user);
        }
    }
}
