/*
 * Shows one chat message row by choosing one of six ViewStubs from the message's direction (sent
 * or received) and its type (text, image or voice). Each stub is inflated the first time its
 * layout is needed and the view is cached. The other five cached views are hidden, so a reused row
 * shows only one layout. A per-layout holder is kept in the view's tag and reused, and binding is
 * passed to its bindMessage with the user, message and position.
 */
package com.talribex.swingers.ui.activity.chat;

import android.view.View;
import android.view.ViewStub;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.ui.viewholder.BaseViewHolder;
import com.hyphenate.chat.EMMessage;

public class ChatItemViewHolder extends BaseViewHolder {
    @BindView(R.id.layout_send_text) ViewStub mLayoutSendText;
    @BindView(R.id.layout_received_text) ViewStub mLayoutReceivedText;
    @BindView(R.id.layout_send_voice) ViewStub mLayoutSendVoice;
    @BindView(R.id.layout_received_voice) ViewStub mLayoutReceivedVoice;
    @BindView(R.id.layout_send_image) ViewStub mLayoutSendImage;
    @BindView(R.id.layout_received_image) ViewStub mLayoutReceivedImage;

    /**
     * Cached results of inflating the stubs; each stays null until its kind of message is first
     * bound in this row.
     */
    private View textSendView;
    private View textReceiveView;
    private View voiceSendView;
    private View voiceReceiveView;
    private View imageSendView;
    private View imageReceiveView;

    /**
     * Passed on to every per-layout holder this row creates.
     */
    private ChatMessageAdapter adapter;

    public ChatItemViewHolder(View itemView, ChatMessageAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
    }

    /**
     * Accepts null so that layouts never inflated in this row are skipped.
     */
    private void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * A ViewStub can inflate only once, since it removes itself from its parent. The caller must
     * therefore store the returned view back into its cache field, and later calls only make that
     * view visible.
     */
    private View showInflatedView(View viewCache, ViewStub stub) {
        if (viewCache == null) {
            viewCache = stub.inflate();
        }

        viewCache.setVisibility(View.VISIBLE);
        return viewCache;
    }

    /**
     * Each bind method follows the same steps: show its own layout, hide the other five, then
     * reuse or create the holder in the tag. The instanceof test is also false for a null tag, so
     * the first bind creates the holder.
     */
    private void bindReceivedImage(BaseUser user, EMMessage message, int position) {
        imageReceiveView = showInflatedView(imageReceiveView, mLayoutReceivedImage);

        hideView(textSendView);
        hideView(textReceiveView);
        hideView(voiceReceiveView);
        hideView(imageSendView);
        hideView(voiceSendView);

        ImageReceiveViewHolder holder = null;

        if (imageReceiveView.getTag() instanceof ImageReceiveViewHolder) {
            holder = (ImageReceiveViewHolder) imageReceiveView.getTag();

        } else {
            holder = new ImageReceiveViewHolder(this.imageReceiveView, this.adapter);
            imageReceiveView.setTag(holder);
        }

        holder.bindMessage(user, message, position);
    }

    private void bindReceivedText(BaseUser user, EMMessage message, int position) {
        textReceiveView = showInflatedView(textReceiveView, mLayoutReceivedText);

        hideView(textSendView);
        hideView(voiceSendView);
        hideView(voiceReceiveView);
        hideView(imageSendView);
        hideView(imageReceiveView);

        TextReceiveViewHolder holder = null;

        if (textReceiveView.getTag() instanceof TextReceiveViewHolder) {
            holder = (TextReceiveViewHolder) textReceiveView.getTag();

        } else {
            holder = new TextReceiveViewHolder(this.textReceiveView, this.adapter);
            textReceiveView.setTag(holder);
        }

        holder.bindMessage(user, message, position);
    }

    private void bindReceivedVoice(BaseUser user, EMMessage message, int position) {
        voiceReceiveView = showInflatedView(voiceReceiveView, mLayoutReceivedVoice);

        hideView(textSendView);
        hideView(textReceiveView);
        hideView(voiceSendView);
        hideView(imageSendView);
        hideView(imageReceiveView);

        VoiceReceiveViewHolder holder = null;

        if (voiceReceiveView.getTag() instanceof VoiceReceiveViewHolder) {
            holder = (VoiceReceiveViewHolder) voiceReceiveView.getTag();

        } else {
            holder = new VoiceReceiveViewHolder(this.voiceReceiveView, this.adapter);
            voiceReceiveView.setTag(holder);
        }

        holder.bindMessage(user, message, position);
    }

    private void bindSentImage(BaseUser user, EMMessage message, int position) {
        imageSendView = showInflatedView(imageSendView, mLayoutSendImage);

        hideView(textSendView);
        hideView(textReceiveView);
        hideView(voiceReceiveView);
        hideView(voiceSendView);
        hideView(imageReceiveView);

        // Declared as BaseSendViewHolder, to which ImageSendViewHolder is assignable. The sent
        // bind methods share this base type, while the received ones use their concrete holders.
        BaseSendViewHolder holder = null;

        if (imageSendView.getTag() instanceof ImageSendViewHolder) {
            holder = (ImageSendViewHolder) imageSendView.getTag();

        } else {
            holder = new ImageSendViewHolder(this.imageSendView, this.adapter);
            imageSendView.setTag(holder);
        }

        holder.bindMessage(user, message, position);
    }

    private void bindSentText(BaseUser user, EMMessage message, int position) {
        textSendView = showInflatedView(textSendView, mLayoutSendText);

        hideView(textReceiveView);
        hideView(voiceSendView);
        hideView(voiceReceiveView);
        hideView(imageSendView);
        hideView(imageReceiveView);

        BaseSendViewHolder holder = null;

        if (textSendView.getTag() instanceof TextSendViewHolder) {
            holder = (TextSendViewHolder) textSendView.getTag();

        } else {
            holder = new TextSendViewHolder(this.textSendView, this.adapter);
            textSendView.setTag(holder);
        }

        holder.bindMessage(user, message, position);
    }

    private void bindSentVoice(BaseUser user, EMMessage message, int position) {
        voiceSendView = showInflatedView(voiceSendView, mLayoutSendVoice);

        hideView(textSendView);
        hideView(textReceiveView);
        hideView(voiceReceiveView);
        hideView(imageSendView);
        hideView(imageReceiveView);

        BaseSendViewHolder holder = null;

        if (voiceSendView.getTag() instanceof VoiceSendViewHolder) {
            holder = (VoiceSendViewHolder) voiceSendView.getTag();

        } else {
            holder = new VoiceSendViewHolder(this.voiceSendView, this.adapter);
            voiceSendView.setTag(holder);
        }

        holder.bindMessage(user, message, position);
    }

    /**
     * Direction picks the sent or received set and type picks the layout. For a type other than
     * TXT, IMAGE or VOICE, no case matches and the row's views are left as they were.
     */
    public void bind(BaseUser user, EMMessage message, int position) {
        // Any direction other than SEND uses the received layouts.
        boolean sent = message.direct() == EMMessage.Direct.SEND;


        if (sent) {
            switch (message.getType()) {
                case TXT:
                    bindSentText(user, message, position);
                    break;

                case IMAGE:
                    bindSentImage(user, message, position);
                    break;

                case VOICE:
                    bindSentVoice(user, message, position);
                    break;
            }


        } else {
            switch (message.getType()) {
                case TXT:
                    bindReceivedText(user, message, position);
                    break;

                case IMAGE:
                    bindReceivedImage(user, message, position);
                    break;

                case VOICE:
                    bindReceivedVoice(user, message, position);
                    break;
            }


        }
    }

}
