/*
 * List row for a received voice message. bindMessage sizes the bubble from the clip length and
 * shows the unheard marker. When the shared VoicePlayer is already playing this message, it also
 * reattaches the completion listener and restarts the animation, so a recycled row stays in step.
 * A tap stops any clip in progress, then, by message status, plays the local file, retries or
 * shows a loading toast. A retry shows the progress bar; VoiceRetryTask then rechecks the local
 * file on the main thread, sets the status and refreshes the row.
 */
package com.talribex.swingers.ui.activity.chat;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.UriUtils2;
import com.talribex.swingers.util.ToastUtils;
import com.talribex.swingers.util.ViewUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.lang.ref.WeakReference;

public class VoiceReceiveViewHolder extends BaseReceiveViewHolder {

    /**
     * Its onPostExecute runs on the main thread after an empty background pass; the holder is held
     * weakly, so a collected holder is skipped.
     */
    private static class VoiceRetryTask extends AsyncTask<Void, Void, Void> {

        WeakReference<VoiceReceiveViewHolder> holderRef;
        EMMessage message;

        public VoiceRetryTask(VoiceReceiveViewHolder holder, EMMessage message) {
            this.holderRef = new WeakReference<>(holder);
            this.message = message;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(holderRef != null && holderRef.get() != null) {
                holderRef.get().downloadAttachment(message);
            }
        }
    }

    /**
     * Bubble width bounds in pixels, read once from dimension resources when the class loads;
     * widthStep is the span between them, scaled by clip length in bindMessage.
     */
    private static final int minWidth = ResUtil.getDimensionPixelSize2(R.dimen.chat_voice_min_width);
    private static final int maxWidth = ResUtil.getDimensionPixelSize2(R.dimen.chat_voice_max_width);
    private static final int widthStep = maxWidth - minWidth;

    @BindView(R.id.iv_voice)
    ImageView mIvVoice;
    @BindView(R.id.tv_length)
    TextView mTvLength;
    @BindView(R.id.read_status)
    View mReadStatusView;

    /**
     * Shared player instance; its isPlaying state and current message id tell each row whether its
     * own message is the one playing.
     */
    private VoicePlayer voicePlayer;
    /**
     * Last AnimationDrawable started by this row; stopAnimation stops it even after the image has
     * changed.
     */
    private AnimationDrawable animation;

    public VoiceReceiveViewHolder(View itemView, final ChatMessageAdapter adapter) {
        super(itemView, adapter);
        voicePlayer = VoicePlayer.getInstance(getAppContext());
        // The base holder's progress bar stays hidden until a retry starts.
        if(mProgressBar != null) mProgressBar.setVisibility(View.INVISIBLE);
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
                // SUCCESS plays the local file if it exists, FAIL retries, and INPROGRESS only
                // shows a toast; any other status does nothing.
                if(message.status() == EMMessage.Status.SUCCESS) {
                    if(message.getBody() instanceof EMVoiceMessageBody) {
                        Uri uri = ((EMVoiceMessageBody) message.getBody()).getLocalUri();
                        if(UriUtils2.exists(getAppContext(), uri)) {
                            startAnimation();
                            playVoice(message);
                        } else {
                            ToastUtils.showToastRes(getAppContext(), R.string.voice_not_exist);
                        }
                    } else {
                        ToastUtils.showToastRes(getAppContext(), R.string.voice_not_exist);
                    }
                } else if(message.status() == EMMessage.Status.FAIL) {
                    retryDownload(message);
                } else if(message.status() == EMMessage.Status.INPROGRESS) {
                    ToastUtils.showToastRes(getAppContext(), R.string.voice_loading);
                }
            }
        });
    }

    private void retryDownload(EMMessage message) {
        if(mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        // A new task per tap, each holding the message it was started for.
        new VoiceRetryTask(this, message).execute();
    }

    /**
     * The chat store keeps a voice clip only as its local file, so a retry looks for that file
     * again: the message is complete when it is there and failed otherwise.
     */
    private void downloadAttachment(EMMessage message) {
        Uri uri = message.getBody() instanceof EMVoiceMessageBody
                ? ((EMVoiceMessageBody) message.getBody()).getLocalUri() : null;
        message.setStatus(UriUtils2.exists(getAppContext(), uri) ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
        // The row is redrawn with the status just set.
        refreshMessageStatus(message);
    }

    /**
     * Starts playback with a listener that stops this row's animation on completion, then marks an
     * unheard message as listened and hides its marker; this step runs only when the marker view
     * exists.
     */
    private void playVoice(EMMessage message) {
        voicePlayer.play(message, new VoicePlayer.VoicePlayListener(message) {
            @Override
            public void onVoicePlayCompleted(MediaPlayer mp, EMMessage message) {
                stopAnimation();
            }
        });
        if(!message.isListened() && mReadStatusView != null) {
            mReadStatusView.setVisibility(View.INVISIBLE);
            message.setListened(true);
        }
    }

    /**
     * Reuses the current drawable if it is already an AnimationDrawable; otherwise it sets the
     * playing resource, which the cast requires to be an animation drawable.
     */
    private void startAnimation() {
        if(mIvVoice.getDrawable() instanceof AnimationDrawable) {
            animation = (AnimationDrawable)mIvVoice.getDrawable();
        } else {
            mIvVoice.setImageResource(R.drawable.chat_voice_receive_playing);
            animation = (AnimationDrawable)mIvVoice.getDrawable();
        }
        animation.start();
    }

    /**
     * The icon is reset to the static drawable only when an AnimationDrawable is showing, so on an
     * idle row this only stops a stale animation.
     */
    private void stopAnimation() {
        if(animation != null) {
            animation.stop();
        }
        if(mIvVoice.getDrawable() instanceof AnimationDrawable) {
            mIvVoice.setImageResource(R.drawable.chat_voice_receive);
        }
    }

    @Override
    public void bindMessage(BaseUser user, EMMessage message, int position) {
        super.bindMessage(user, message, position);
        // A row whose body is not voice keeps the length, width and icon it had from its last
        // binding.
        if(message.getBody() instanceof EMVoiceMessageBody) {
            int length = ((EMVoiceMessageBody) message.getBody()).getLength();
            // A length of zero or less hides the label and leaves the width as it was.
            if(length > 0) {
                mTvLength.setText(length + "\"");
                mTvLength.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = mIvVoice.getLayoutParams();
                // bubble width grows with the clip length up to 10 seconds
                int width;
                // If minWidth were 100 and maxWidth 200, a 4-second clip gives 100 + 100 * 4 / 10
                // = 140; the integer division rounds down, and 10 seconds or more gives the full
                // width.
                if(length >= 10) {
                    width = maxWidth;
                } else {
                    width = minWidth + widthStep * length / 10;
                }
                // setLayoutParams is only called when the width changes, so a row already at that
                // width is not laid out again.
                if(layoutParams.width != width) {
                    layoutParams.width = width;
                    mIvVoice.setLayoutParams(layoutParams);
                }
            } else {
                mTvLength.setVisibility(View.INVISIBLE);
            }
            // A recycled row showing the clip that is now playing takes over the player's
            // listener, so completion stops this row's animation.
            if(voicePlayer.isPlaying() && message.getMsgId().equals(voicePlayer.getCurrentMessageId())) {
                voicePlayer.setPlayListener(new VoicePlayer.VoicePlayListener(message) {
                    @Override
                    public void onVoicePlayCompleted(MediaPlayer mp, EMMessage message) {
                        stopAnimation();
                    }
                });
                startAnimation();
            } else {
                mIvVoice.setImageResource(R.drawable.chat_voice_receive);
            }
            if(mProgressBar != null) mProgressBar.setVisibility(View.INVISIBLE);
            // The marker shows while the message has not been listened to.
            ViewUtils.setVisibleState(mReadStatusView, !message.isListened());
        }
    }

    @Override
    public View getLongClickView() {
        return mIvVoice;
    }

    @Override
    public void onMessageLongClick(EMMessage message) {
        // Stops any playing clip, including one in another row, before the delete-only menu opens.
        if(voicePlayer.isPlaying()) voicePlayer.stopPlaying();
        showDeleteOnlyMenu(message, getCurrentPosition());
    }

    @Override
    public void refreshStatus(EMMessage message) {
        super.refreshStatus(message);
        // Hides the progress bar only when the refreshed message is the one this row currently
        // shows.
        if(getCurrentMessage().equals(message) && mProgressBar != null) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }
}
