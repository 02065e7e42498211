/*
 * Shows a sent image message in the chat list as a read or unread placeholder icon and, while the
 * message is unacked, opens the picture full screen on tap. The tap prefers the body's local Uri
 * when UriUtils2 reports it accessible and otherwise falls back to the remote URL; localUri and
 * remoteUrl are instance fields set by that tap. After opening the browser it hands the message to
 * IMManager's pending cache. Once a message is acked, tapping the status icon shows a
 * destroyed-photo toast instead of the base behaviour. The icon Uris are static and shared by
 * every instance.
 */
package com.talribex.swingers.ui.activity.chat;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.jpush.client.android.R;

import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.model.entity.ImageBrowseParam;
import com.talribex.swingers.ui.listener.SafeClickListener;
import com.talribex.swingers.util.ActivityStack;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.ToastUtils;
import com.talribex.swingers.util.UriUtils2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

public class ImageSendViewHolder extends BaseSendViewHolder {

    static Uri unreadImageUri;
    static Uri readImageUri;
    @BindView(R.id.image)
    SimpleDraweeView mImage;
    private Uri localUri;
    private String remoteUrl;

    public ImageSendViewHolder(View itemView, ChatMessageAdapter adapter) {
        super(itemView, adapter);

        mImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onViewClicked(int viewId) {
                EMMessage message = getCurrentMessage();
                if (!message.isAcked()) {
                    if (message.getBody() instanceof EMImageMessageBody) {
                        EMFileMessageBody body = (EMImageMessageBody) message.getBody();
                        // Only one source is kept: a readable local file wins and clears the URL,
                        // otherwise the local Uri is dropped in favour of the remote one.
                        localUri = body.getLocalUri();
                        if (UriUtils2.isAccessible(getAppContext(), localUri)) {
                            remoteUrl = null;
                        } else {
                            localUri = null;
                            remoteUrl = body.getRemoteUrl();
                        }
                    }

                    ImageBrowseParam param = new ImageBrowseParam();
                    // Unlike the receiving side, the browser is told not to remove the image on
                    // finish, and no sender, receiver or source type is set.
                    param.isRemoveWhenFinish = false;
                    param.hasTimer = true;
                    param.msgId = message.getMsgId();

                    // The local Uri takes priority; the remote URL is parsed only when no local
                    // Uri is kept and the URL is non-empty.
                    if (localUri != null) {
                        param.uri = localUri;
                    } else if (!TextUtils.isEmpty(remoteUrl)) {
                        param.uri = ImageLoadUtils.parseUri(remoteUrl);
                    }

                    IntentUtils.openImageBrowser(getAppContext(), param);
                    IMManager.getInstance().cachePendingMessage(message);
                }
            }
        });
    }

    private void showReadImage() {
        if (readImageUri == null) {
            readImageUri = ImageLoadUtils.drawableUri(com.talribex.swingers.R.drawable.ic_image_read);
        }
        mImage.setImageURI(readImageUri);
    }

    private void showUnreadImage() {
        if (unreadImageUri == null) {
            unreadImageUri = ImageLoadUtils.drawableUri(com.talribex.swingers.R.drawable.ic_image_unread);
        }
        mImage.setImageURI(unreadImageUri);
    }

    @Override
    public View getLongClickView() {
        return mImage;
    }

    @Override
    public void onMessageLongClick(EMMessage message) {
        showDeleteMenu(message, getCurrentPosition());
    }

    /**
     * Picks the icon from the acked flag: acked shows the read drawable, otherwise the unread one.
     */
    @Override
    public void bindContent(BaseUser user, EMMessage message, int position) {
        if (message.isAcked()) {
            showReadImage();
        } else {
            showUnreadImage();
        }
    }

    @Override
    public void onStatusIconClick() {
        if (getCurrentMessage().isAcked()) {
            ToastUtils.showToastRes(ActivityStack.getInstance().getTopActivity(), com.talribex.swingers.R.string.photo_destroyed);
            return;
        }
        super.onStatusIconClick();
    }
}
