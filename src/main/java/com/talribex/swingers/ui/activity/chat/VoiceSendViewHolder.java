/*
 * List row for a sent voice message. bindContent sizes the bubble from the clip length and hides
 * the label when the length is not positive. It reattaches the player's completion listener when
 * this message is the one playing. A tap stops any clip in progress and, unless that clip was this
 * one, plays the local file if it exists. This side has no status check, retry or listened marker.
 */
package com.talribex.swingers.ui.activity.chat;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.UriUtils2;
import com.talribex.swingers.util.ViewUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

public class VoiceSendViewHolder extends BaseSendViewHolder {

    /**
     * Pixel bounds for the bubble width, read once at class load; widthStep is the span that
     * bindContent scales by clip length.
     */
    private static final int minWidth = ResUtil.getDimensionPixelSize2(R.dimen.chat_voice_min_width);
    private static final int maxWidth = ResUtil.getDimensionPixelSize2(R.dimen.chat_voice_max_width);
    private static final int widthStep = maxWidth - minWidth;

    @BindView(R.id.iv_voice)
    ImageView mIvVoice;
    @BindView(R.id.tv_length)
    TextView mTvLength;

    /**
     * Shared player; its current message id tells this row whether its message is the clip
     * playing.
     */
    private VoicePlayer voicePlayer;
    /**
     * Last AnimationDrawable started here, kept so stopAnimation can stop it after the image
     * changes.
     */
    private AnimationDrawable animation;

    public VoiceSendViewHolder(View itemView, final ChatMessageAdapter adapter) {
        super(itemView, adapter);
        voicePlayer = VoicePlayer.getInstance(getAppContext());
        mIvVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EMMessage message = getCurrentMessage();
                if(message == null) return;
                String msgId = message.getMsgId();
                // a click on the clip that is playing only stops it
                if(voicePlayer.isPlaying()) {
                    voicePlayer.stopPlaying();
                    stopAnimation();
                    if(msgId.equals(voicePlayer.getCurrentMessageId())) return;
                }
                // A non-voice body or a missing local file ends the tap silently, with no toast.
                if(message.getBody() instanceof EMVoiceMessageBody) {
                    Uri uri = ((EMVoiceMessageBody) message.getBody()).getLocalUri();
                    if(UriUtils2.exists(getAppContext(), uri)) {
                        startAnimation();
                        playVoice(message);
                    }
                }
            }
        });
    }

    /**
     * Completion only stops this row's animation; a sent clip has no listened state to update.
     */
    private void playVoice(EMMessage message) {
        voicePlayer.play(message, new VoicePlayer.VoicePlayListener(message) {
            @Override
            public void onVoicePlayCompleted(MediaPlayer mp, EMMessage message) {
                stopAnimation();
            }
        });
    }

    /**
     * Reuses an AnimationDrawable already showing; otherwise it sets the playing resource, which
     * the cast requires to be an animation drawable.
     */
    private void startAnimation() {
        if(mIvVoice.getDrawable() instanceof AnimationDrawable) {
            animation = (AnimationDrawable)mIvVoice.getDrawable();
        } else {
            mIvVoice.setImageResource(R.drawable.chat_voice_send_playing);
            animation = (AnimationDrawable)mIvVoice.getDrawable();
        }
        animation.start();
    }

    /**
     * The static icon is restored only while an animation drawable is showing.
     */
    private void stopAnimation() {
        if(animation != null) {
            animation.stop();
        }
        if(mIvVoice.getDrawable() instanceof AnimationDrawable) {
            mIvVoice.setImageResource(R.drawable.chat_voice_send);
        }
    }

    @Override
    public View getLongClickView() {
        return mIvVoice;
    }

    @Override
    public void onMessageLongClick(EMMessage message) {
        // Stops any playing clip before the delete-only menu opens.
        if(voicePlayer.isPlaying()) voicePlayer.stopPlaying();
        showDeleteOnlyMenu(message, getCurrentPosition());
    }

    @Override
    public void bindContent(BaseUser user, EMMessage message, int position) {
        // A non-voice body or a non-positive length hides the label and keeps the previous width.
        if(message.getBody() instanceof EMVoiceMessageBody) {
            int length = ((EMVoiceMessageBody) message.getBody()).getLength();
            if(length > 0) {
                mTvLength.setText(length + "\"");
                ViewUtils.setVisibleState(mTvLength, true);
                ViewGroup.LayoutParams layoutParams = mIvVoice.getLayoutParams();
                // bubble width grows with the clip length up to 10 seconds
                int width;
                // If minWidth were 100 and maxWidth 200, a 3-second clip gives 100 + 100 * 3 / 10
                // = 130 with integer division; 10 seconds or more gives the full width.
                if(length >= 10) {
                    width = maxWidth;
                } else {
                    width = minWidth + widthStep * length / 10;
                }
                // The layout is only updated when the width actually changes.
                if(layoutParams.width != width) {
                    layoutParams.width = width;
                    mIvVoice.setLayoutParams(layoutParams);
                }
            } else {
                ViewUtils.setVisibleState(mTvLength,false);
            }
        } else {
            ViewUtils.setVisibleState(mTvLength,false);
        }
        // If this recycled row shows the clip now playing, it takes over the player's listener and
        // restarts its animation; otherwise the static icon is shown.
        if(voicePlayer.isPlaying() && message.getMsgId().equals(voicePlayer.getCurrentMessageId())) {
            voicePlayer.setPlayListener(new VoicePlayer.VoicePlayListener(message) {
                @Override
                public void onVoicePlayCompleted(MediaPlayer mp, EMMessage message) {
                    stopAnimation();
                }
            });
            startAnimation();
        } else {
            mIvVoice.setImageResource(R.drawable.chat_voice_send);
        }
    }
}
