/*
 * Binds an outgoing text message row. Link handling matches the receive holder: URLs open in a web
 * view, and phone numbers offer copy or call. The text comes from an emoji Spannable cached per
 * message id, and long press shows the copy/delete menu. Unlike the receive side, it sends no
 * commands and no acks, and its text is filled in bindContent.
 */
package com.talribex.swingers.ui.activity.chat;

import android.app.Activity;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.ui.activity.chat.expression.EmojiParser;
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

public class TextSendViewHolder extends BaseSendViewHolder {
    @BindView(R.id.content)
    ChatTextView mTvContent;

    public TextSendViewHolder(View itemView, ChatMessageAdapter adapter) {
        super(itemView, adapter);
        // Only phone numbers and URLs become links.
        mTvContent.setAutoLinkModes(AutoLinkMode.MODE_PHONE, AutoLinkMode.MODE_URL);
        mTvContent.setOnAutoLinkTextClickListener(new OnAutoLinkTextClickListener() {
            @Override
            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, final String matchedText) {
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
                        // List indexes follow the asList order: 0 copies the number and 1 calls
                        // it.
                        DialogUtil.showListDialog(activity,
                                Arrays.asList(ResUtil.getString3(com.talribex.swingers.R.string.copy), ResUtil.getString3(com.talribex.swingers.R.string.call)),
                                new DialogUtil.OnItemSelectListener() {
                                    @Override
                                    public void onItemSelected(int worry_id) {
                                        switch (worry_id) {
                                            case 0:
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
    }

    @Override
    public View getLongClickView() {
        return mTvContent;
    }

    @Override
    public void onMessageLongClick(EMMessage message) {
        showCopyDeleteMenu(message, getCurrentPosition());
    }

    /**
     * Parses only on a cache miss with a text body and stores the result under the message id for
     * later rebinds.
     */
    @Override
    public void bindContent(BaseUser user, final EMMessage message, int position) {
        Spannable spannable = SpannableCache.getInstance().get(message.getMsgId());
        if (spannable == null && message.getBody() instanceof EMTextMessageBody) {
            String content = ((EMTextMessageBody) message.getBody()).getMessage();
            spannable = EmojiParser.parse(getAppContext(), content, mTvContent);
            SpannableCache.getInstance().put(message.getMsgId(), spannable);
        }
        // With no cached span and a non-text body, the spannable is null, and TextView shows null
        // as empty text.
        mTvContent.setText(spannable, TextView.BufferType.SPANNABLE);
    }
}
