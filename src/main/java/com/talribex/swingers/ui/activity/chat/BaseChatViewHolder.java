/*
 * Base view holder for one chat message row: it shows the sender avatar, decides whether the row's
 * timestamp is visible, and offers long-press popup menus that copy or delete a message.
 * bindMessage stores the user, message and position, and the click listeners and menus read them
 * later, so bindMessage must run before any of them fires. A delete removes the message from the
 * hosting ChatView's Conversation and, when the position is in range, from the shared
 * ChatMessageAdapter list. Subclasses supply the long-press view, the long-press action and how
 * send status is redrawn.
 */
package com.talribex.swingers.ui.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.presenter.view.ChatView;
import com.talribex.swingers.ui.activity.chat.database.Conversation;
import com.talribex.swingers.ui.listener.SafeClickListener;
import com.talribex.swingers.ui.viewholder.BindingViewHolder;
import com.talribex.swingers.util.ActivityStack;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.DateUtils;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.ToastUtils;
import com.talribex.swingers.util.ViewUtils;
import com.talribex.swingers.util.analytics.AnalyticsUtil;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class BaseChatViewHolder extends BindingViewHolder {

    @BindView(R.id.tv_timestamp)
    TextView mTvTimestamp;
    @BindView(R.id.avatar)
    SimpleDraweeView mAvatar;

    /**
     * These are overwritten on every bind, so the listeners act on whatever row this recycled
     * holder shows now.
     */
    private EMMessage currentMessage;
    private int currentPosition;
    private BaseUser currentUser;

    private ChatMessageAdapter adapter;
    /**
     * Built the first time it is needed, then reused on later binds of this holder.
     */
    private Uri placeholderUri;

    /**
     * mAvatar is used right after super(itemView), so the views must already be bound when the
     * parent constructor returns. getLongClickView runs here, before any subclass field
     * initialisers. A null result attaches no long-press listener.
     */
    public BaseChatViewHolder(View itemView, ChatMessageAdapter adapter) {
        super(itemView);
        mAvatar.setOnClickListener(new SafeClickListener() {
            @Override
            public void onViewClicked(int count) {
                // Logs an analytics event with a fixed label, then opens the profile of the user
                // from the last bindMessage. Both calls use the top activity of ActivityStack.
                AnalyticsUtil.logEventWithValue(ActivityStack.getInstance().getTopActivity(), "user_in", "\u804a\u5929\u5bf9\u8bdd");
                IntentUtils.openUserProfile(ActivityStack.getInstance().getTopActivity(), currentUser);
            }
        });
        this.adapter = adapter;
        if (getLongClickView() != null) {
            setLongClickListener(getLongClickView());
        }
    }

    /**
     * Returns the activity if it implements ChatView. Otherwise returns the chat fragment from
     * ChatFragmentSwitcher, but only while that fragment is visible and implements ChatView. When
     * the result is null, the menu methods return without showing anything.
     */
    private ChatView findChatHost(Activity activity) {
        if (activity instanceof ChatView) {
            return (ChatView) activity;
        }
        if (activity instanceof FragmentActivity) {
            Fragment fragment = ChatFragmentSwitcher.getChatFragment((FragmentActivity) activity);
            if (fragment != null && fragment.isVisible() && fragment instanceof ChatView) {
                return (ChatView) fragment;
            }
        }
        return null;
    }

    /**
     * The adapter row is removed only when position is inside the list, but the message is always
     * removed from the conversation by id. Removing position 0 also calls
     * IMManager.setMessageReceived(true) after the conversation update.
     */
    private void deleteMessage(Conversation conversation, EMMessage message, int position) {
        boolean isLast = false;
        if (adapter.getMessages() != null) {
            if (position < adapter.getMessages().size()) {
                if (position == 0)
                    isLast = true;
                adapter.getMessages().remove(position);
                adapter.notifyDataSetChanged();
            }
        }
        conversation.removeMessageById(message.getMsgId());
        if (isLast) {
            IMManager.getInstance().setMessageReceived(true);
        }
    }

    public void bindMessage(BaseUser user, EMMessage message, int position) {
        currentUser = user;
        currentMessage = message;
        this.currentPosition = position;

        loadAvatar(user);

        // The time shows or hides depending on the next item. Example: message time 600000 and
        // next 840000 differ by 240000 ms, which is under 300000, so the time is hidden. With the
        // next at 960000 the gap is 360000, so this message's formatted time is shown.
        int nextPosition = position + 1;
        int messageCount = adapter.getItemCount();
        if (nextPosition < messageCount) {
            EMMessage nextMessage = adapter.getItem(nextPosition);

            if (nextMessage != null  && isWithinFiveMinutes(message.getMsgTime(), nextMessage.getMsgTime())) {
                // 如果在5分钟内，则不显示时间
                ViewUtils.setVisibleState(mTvTimestamp, false);
            } else if (nextMessage == null) {
                ViewUtils.setVisibleState(mTvTimestamp, false);
            } else {
                // 如果超过5分钟, 显示时间
                mTvTimestamp.setText(DateUtils.formatChatTime(new Date(message.getMsgTime())));
                ViewUtils.setVisibleState(mTvTimestamp, true);
            }
        } else if (position == messageCount - 1) {
            if (adapter.isSelectMode()) {
                ViewUtils.setVisibleState(mTvTimestamp, false);
            } else {
                // 消息列表中的最后一个显示时间
                mTvTimestamp.setText(DateUtils.formatChatTime(new Date(message.getMsgTime())));
                ViewUtils.setVisibleState(mTvTimestamp, true);
            }
        } else {
            // 否则不显示时间
            ViewUtils.setVisibleState(mTvTimestamp, false);
        }
    }

    public ChatMessageAdapter getAdapter() {
        return adapter;
    }

    public Context getAppContext() {
        return ActivityStack.getInstance().getTopActivity();
    }

    public abstract View getLongClickView();

    public EMMessage getCurrentMessage() {
        return currentMessage;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * user must not be null. An empty or null avatar loads the local drawable through a
     * resource-scheme Uri; any other value goes to ImageLoadUtils.
     */
    public void loadAvatar(BaseUser user) {
        if (TextUtils.isEmpty(user.avatar)) {
            if (placeholderUri == null) {
                placeholderUri = new Uri.Builder()
                        .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                        .path(String.valueOf(R.drawable.ic_user_15))
                        .build();
            }
            mAvatar.setImageURI(placeholderUri);
        } else {
            ImageLoadUtils.displayImage(mAvatar, user.avatar);
        }
    }

    public abstract void onMessageLongClick(EMMessage message);

    /**
     * Returns true, so the press is consumed even when no message is bound yet.
     */
    public void setLongClickListener(View view) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (currentMessage != null) {
                    onMessageLongClick(currentMessage);
                }
                return true;
            }
        });
    }

    /**
     * The dialog passes back an index in list order, so 0 means delete. The host and its
     * Conversation are resolved when the menu opens and are captured for the callback.
     */
    public void showDeleteMenu(EMMessage message, int position) {
        List<String> items = new ArrayList<String>();
        items.add(ResUtil.getString3(R.string.str_moment_chat_delete));

        final Activity activity = ActivityStack.getInstance().getTopActivity();
        ChatView chatHost = findChatHost(activity);
        if (chatHost == null) return;
        final Conversation conversation = chatHost.getEventHandler();
        if (conversation == null) return;

        DialogUtil.showPopupListDialog(activity,
                getLongClickView(), items, new DialogUtil.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(int which) {
                        if (which == 0) {
                            deleteMessage(conversation, message, position);
                        }
                    }
                });
    }

    /**
     * Index 0 copies and index 1 deletes, matching the order the items were added. Copy acts only
     * on text bodies: it puts the text on the clipboard under an empty label and shows a toast.
     */
    public void showCopyDeleteMenu(EMMessage message, int position) {
        List<String> items = new ArrayList<String>();
        String copy = ResUtil.getString3(R.string.chat_copy_text) ;
        String deleteText = ResUtil.getString3(R.string.str_moment_chat_delete);
        items.add(copy);
        items.add(deleteText);

        final Activity activity = ActivityStack.getInstance().getTopActivity();
        ChatView chatHost = findChatHost(activity);
        if (chatHost == null) return;
        final Conversation conversation = chatHost.getEventHandler();
        if (conversation == null) return;

        DialogUtil.showPopupListDialog(activity,
                getLongClickView(), items, new DialogUtil.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(int which) {
                        switch (which) {
                            case 0:
                                if (message.getBody() instanceof EMTextMessageBody) {
                                    AppUtils.copyToClipboard(activity, "", ((EMTextMessageBody) message.getBody()).getMessage());
                                    ToastUtils.showToastRes(activity, R.string.hint_msg_copied);
                                    break;
                                }
                                break;
                            case 1:
                                deleteMessage(conversation, message, position);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Works the same way as showDeleteMenu: there is one delete item, and no menu appears without
     * a host and conversation.
     */
    public void showDeleteOnlyMenu(EMMessage message, int position) {
        List<String> items = new ArrayList<String>();
        items.add(ResUtil.getString3(R.string.str_moment_chat_delete));

        final Activity activity = ActivityStack.getInstance().getTopActivity();
        ChatView chatHost = findChatHost(activity);
        if (chatHost == null) return;
        final Conversation conversation = chatHost.getEventHandler();
        if (conversation == null) return;

        DialogUtil.showPopupListDialog(activity,
                getLongClickView(), items, new DialogUtil.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(int which) {
                        if (which == 0) {
                            deleteMessage(conversation, message, position);
                        }
                    }
                });
    }

    /**
     * Posting to a view runs refreshStatus on the main thread, so SDK status callbacks may call
     * this from any thread.
     */
    public void refreshMessageStatus(final EMMessage message) {
        mTvTimestamp.post(new Runnable() {
            @Override
            public void run() {
                refreshStatus(message);
            }
        });
    }

    public abstract void refreshStatus(EMMessage message);

    /**
     * The absolute gap makes argument order irrelevant; a gap of exactly 300000 ms counts as
     * outside the window.
     */
    private boolean isWithinFiveMinutes(long currentTimestamp, long lastTimestamp) {
        long minus = currentTimestamp - lastTimestamp;
        if (minus < 0) minus = -minus;
        return minus < 5 * 60 * 1000;
    }

}
