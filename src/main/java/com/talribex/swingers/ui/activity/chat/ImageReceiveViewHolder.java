/*
 * Shows a received image message in the chat list as a read or unread placeholder icon, not the
 * picture itself, and opens the picture full screen when it is tapped. bindMessage picks the icon
 * from the message's acked flag. The click listener checks the same flag, so only a message that
 * is still unacked can be opened. Opening fills an ImageBrowseParam from the message body and the
 * adapter's other user, picks one of two browser screens, then hands the message to IMManager's
 * pending cache. The two icon Uris are static, so every holder of this class shares one lazily
 * built copy of each.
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
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.IntentUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

public class ImageReceiveViewHolder extends BaseReceiveViewHolder {

    /**
     * Both Uris are static and start null; the show methods build each one on first use, and every
     * later holder reuses it.
     */
    static Uri unreadImageUri;
    static Uri readImageUri;

    @BindView(R.id.image)
    SimpleDraweeView mImage;

    public ImageReceiveViewHolder(View itemView, ChatMessageAdapter adapter) {
        super(itemView, adapter);

        mImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onViewClicked(int viewId) {
                EMMessage message = getCurrentMessage();
                // An acked message shows the read icon, and tapping it does nothing here.
                if (!message.isAcked()) {
                    if (message.getBody() instanceof EMImageMessageBody) {
                        EMImageMessageBody body = (EMImageMessageBody) message.getBody();

                        String remoteUrl = body.getRemoteUrl();
                        // With no remote URL there is nothing to open, so the tap is ignored and
                        // the message is not cached as pending.
                        if (!TextUtils.isEmpty(remoteUrl)) {
                            ImageBrowseParam param = new ImageBrowseParam();
                            param.uri = ImageLoadUtils.parseUri(remoteUrl);
                            // The browser is told to remove the image when it finishes and to run
                            // a timer; the sending holder sets remove to false instead.
                            param.isRemoveWhenFinish = true;
                            param.hasTimer = true;
                            param.imageSourceType = 2;
                            param.eSenderUid = message.getFrom();
                            param.eToUid = message.getTo();
                            param.msgId = message.getMsgId();

                            // The adapter may have no other user, in which case tuid keeps its
                            // default value.
                            BaseUser user = getAdapter().getOtherUser();
                            if (user != null) {
                                param.tuid = user.uid;
                            }

                            // A remote URL containing "immessage" goes to the wrapped browser and
                            // any other URL goes to the plain one; both get the same param.
                            if (remoteUrl.contains("immessage")) {
                                IntentUtils.openImageWrapBrowser(getAppContext(), param);
                            } else {
                                IntentUtils.openImageBrowser(getAppContext(), param);
                            }
                            // Runs only after a browser has been opened for this unacked message.
                            IMManager.getInstance().cachePendingMessage(message);
                        }
                    }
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

    /**
     * The base class binds first, then the icon is set: acked gives the read drawable, anything
     * else the unread one.
     */
    @Override
    public void bindMessage(BaseUser user, EMMessage message, int position) {
        super.bindMessage(user, message, position);
        if (message.isAcked()) {
            showReadImage();
        } else {
            showUnreadImage();
        }
    }

    @Override
    public View getLongClickView() {
        return mImage;
    }

    /**
     * A long press on the image offers to delete this message at its current adapter position.
     */
    @Override
    public void onMessageLongClick(EMMessage message) {
        showDeleteMenu(message, getCurrentPosition());
    }
}
