/*
 * Binds an incoming text message row. The text is parsed for emoji into a Spannable that is cached
 * per message id, and phone numbers and URLs are made clickable. Tapping a bubble whose text
 * matches a photo-apply command string opens the other user's photo detail. When an unacked
 * message is bound, its command action from IMManager.getCmd is sent to the ChatListener found on
 * the top activity, and then the ack is sent.
 */
package com.talribex.swingers.ui.activity.chat;

import android.app.Activity;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.ui.activity.chat.expression.EmojiParser;
import com.talribex.swingers.ui.listener.SafeClickListener;
import com.talribex.swingers.ui.widget.ChatTextView;
import com.talribex.swingers.ui.widget.autolink.AutoLinkMode;
import com.talribex.swingers.ui.widget.autolink.OnAutoLinkTextClickListener;
import com.talribex.swingers.util.ActivityStack;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.ToastUtils;
import com.google.android.material.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.Arrays;

public class TextReceiveViewHolder extends BaseReceiveViewHolder {
    /**
     * The constructor uses this field as soon as super returns, so it must already be bound by
     * then.
     */
    @BindView(R.id.content)
    ChatTextView mTvContent;

    public TextReceiveViewHolder(View itemView, ChatMessageAdapter adapter) {
        super(itemView, adapter);
        // Only phone numbers and URLs become links.
        mTvContent.setAutoLinkModes(AutoLinkMode.MODE_PHONE, AutoLinkMode.MODE_URL);
        mTvContent.setOnAutoLinkTextClickListener(new OnAutoLinkTextClickListener() {
            @Override
            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, final String matchedText) {
                // Dialogs and web views open on the top activity from ActivityStack, not on the
                // row's own context.
                final Activity activity = ActivityStack.getInstance().getTopActivity();

                switch (autoLinkMode) {

                    case MODE_URL:
                        if (matchedText.startsWith("www")) {
                            IntentUtils.openWebView(activity, "https://" + matchedText);
                        } else {
                            IntentUtils.openWebView(activity, matchedText);
                        }
                        break;
                    case MODE_PHONE:
                        // The list order sets the indexes: 0 is copy and 1 is call, matching the
                        // cases below.
                        DialogUtil.showListDialog(activity,
                                Arrays.asList(ResUtil.getString3(com.talribex.swingers.R.string.copy), ResUtil.getString3(com.talribex.swingers.R.string.call)),
                                new DialogUtil.OnItemSelectListener() {
                                    @Override
                                    public void onItemSelected(int worry_id) {
                                        switch (worry_id) {
                                            case 0:
                                                // Copies with an empty label, then shows a toast
                                                // that the text was copied.
                                                AppUtils.copyToClipboard(activity, "", matchedText);
                                                ToastUtils.showToastRes(activity, com.talribex.swingers.R.string.copied);
                                                break;
                                            case 1:
                                                AppUtils.callPhone(activity, matchedText);
                                                break;
                                        }
                                    }
                                });
                        break;
                }
            }
        });
        mTvContent.setOnClickListener(new SafeClickListener() {
            @Override
            public void onViewClicked(int viewId) {
                // Only an exact match with one of the two command strings opens the photo detail;
                // any other tap does nothing.
                EMMessage message = getCurrentMessage();
                if (message.getBody() instanceof EMTextMessageBody) {
                    String content = ((EMTextMessageBody) message.getBody()).getMessage();
                    String sayHi = ResUtil.getString3(com.talribex.swingers.R.string.msg_cmd_photo_apply_success);
                    String sayHi_ = ResUtil.getString3(com.talribex.swingers.R.string.msg_cmd_photo_apply);
                    if (sayHi.equals(content) || sayHi_.equals(content)) {
                        Activity activity = ActivityStack.getInstance().getTopActivity();
                        BaseUser user = getAdapter().getOtherUser();
                        // The other user comes from the adapter; without one, the tap is ignored.
                        if (user != null) {
                            IntentUtils.openUserPhotoDetail(activity, user);
                        }
                    }
                }
            }
        });
    }

    /**
     * Prefers the top activity when it is itself a ChatListener, and otherwise asks
     * ChatFragmentSwitcher for the chat fragment inside it. Returns null when neither applies, and
     * callers then skip the dispatch.
     */
    private IMManager.ChatListener getChatListener() {
        IMManager.ChatListener listener = null;
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity instanceof IMManager.ChatListener) {
            listener = (IMManager.ChatListener) topActivity;
        } else if (topActivity instanceof FragmentActivity) {
            Fragment fragment = ChatFragmentSwitcher.getChatFragment((FragmentActivity) topActivity);
            if (fragment instanceof IMManager.ChatListener) {
                listener = (IMManager.ChatListener) fragment;
            }
        }

        return listener;
    }

    /**
     * Maps the action to a listener call with the sender's id: "photo_accept" goes to
     * onUnreadChanged, "photo_apply" to onGreetReceived, and "reload_my_info" to
     * onConversationUpdated. An empty action, or any exception, ends the method silently, so
     * binding goes on.
     */
    private void handleCmdMessage(EMMessage message) {
        try {
            String action = IMManager.getInstance().getCmd(message);
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("photo_accept".equals(action)) {
                IMManager.ChatListener listener = getChatListener();
                if (listener != null) {
                    listener.onUnreadChanged(message.getFrom());
                }
            } else if ("photo_apply".equals(action)) {
                IMManager.ChatListener listener = getChatListener();
                if (listener != null) {
                    listener.onGreetReceived(message.getFrom());
                }
            } else if ("reload_my_info".equals(action)) {
                IMManager.ChatListener listener = getChatListener();
                if (listener != null) {
                    listener.onConversationUpdated(message.getFrom());
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void bindMessage(final BaseUser user, final EMMessage message, int position) {
        super.bindMessage(user, message, position);

        // The cache avoids reparsing on every rebind; parsing happens only on a cache miss with a
        // text body.
        Spannable spannable = SpannableCache.getInstance().get(message.getMsgId());
        if (spannable == null && message.getBody() instanceof EMTextMessageBody) {
            String content = ((EMTextMessageBody) message.getBody()).getMessage();
            spannable = EmojiParser.parse(getAppContext(), content, mTvContent);
            SpannableCache.getInstance().put(message.getMsgId(), spannable);
        }
        if (spannable != null) {
            mTvContent.setText(spannable, TextView.BufferType.SPANNABLE);
        } else {
            // Clears any text left over from the message this recycled row showed before.
            mTvContent.setText("");
        }

        // Commands go out only while the message reports not acked, and they are dispatched before
        // the ack is sent.
        if (!message.isAcked()) {
            handleCmdMessage(message);
            sendAckIfUnread(message);
        }
    }

    @Override
    public View getLongClickView() {
        return mTvContent;
    }

    @Override
    public void onMessageLongClick(EMMessage message) {
        // Long-pressing the text bubble opens the copy/delete menu for this row's position.
        showCopyDeleteMenu(message, getCurrentPosition());
    }
}
