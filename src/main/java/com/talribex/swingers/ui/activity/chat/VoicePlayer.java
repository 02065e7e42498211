/*
 * Process-wide singleton that plays the local audio file of a Hyphenate voice message through one
 * MediaPlayer routed to the speaker. play stops any current playback, records the message id and
 * listener, prepares synchronously and starts. Natural completion and each caught failure clear
 * the id and listener. stopPlaying stops and resets the player, then notifies and drops the
 * registered listener. VoicePlayListener adapts MediaPlayer completion into a callback that
 * carries the message it was created for.
 */
package com.talribex.swingers.ui.activity.chat;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.talribex.swingers.SwingersApplication;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.IOException;

/**
 * 处理语音的播放
 */
public class VoicePlayer {
    /**
     * Created lazily by getInstance.
     */
    private static VoicePlayer instance = null;
    private MediaPlayer mediaPlayer;
    private VoicePlayListener playListener;
    private AudioManager audioManager;
    private String currentMessageId;

    private VoicePlayer(Context context) {
        // Only the application context is used for the audio service lookup.
        Context appContext = context.getApplicationContext();
        mediaPlayer = new MediaPlayer();
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public static VoicePlayer getInstance(Context context) {
        if (instance == null) {
            synchronized (VoicePlayer.class) {
                // Checked again inside the lock so that two threads passing the first check create
                // only one player.
                if (instance == null) {
                    instance = new VoicePlayer(context);
                }
            }
        }
        return instance;
    }

    private void configureAudioOutput() {
        // 打开外放
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);

        // MediaPlayer requires the stream type to be set before prepare(), which is why play calls
        // this before setting the data source.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
    }

    public String getCurrentMessageId() {
        return currentMessageId;
    }

    public boolean isPlaying() {
        // The player can be null after play released it following an IllegalStateException.
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    public void play(EMMessage message, VoicePlayListener playListener) {
        // Non-voice messages are ignored, leaving any current playback and its state untouched.
        if (!(message.getBody() instanceof EMVoiceMessageBody)) {
            return;
        }

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        // Stopping first notifies the previous listener before it is replaced below.
        if (mediaPlayer.isPlaying()) {
            stopPlaying();
        }

        // Set before preparing, so a failure in the try block makes stopPlaying notify this new
        // listener that playback ended.
        this.currentMessageId = message.getMsgId();
        this.playListener = playListener;
        try {
            configureAudioOutput();

            EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
            mediaPlayer.setDataSource(SwingersApplication.i(), body.getLocalUri());
            // prepare() is synchronous and blocks the calling thread until the file is ready.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlaying();
                    currentMessageId = null;
                    VoicePlayer.this.playListener = null;
                }
            });
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            stopPlaying();
            currentMessageId = null;
            this.playListener = null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            stopPlaying();
            currentMessageId = null;
            this.playListener = null;
            // The player is discarded here, and the next play call creates a fresh one.
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (Exception e) {
            currentMessageId = null;
            this.playListener = null;
        }
    }

    public void setPlayListener(VoicePlayListener playListener) {
        this.playListener = playListener;
    }

    public void stopPlaying() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // Resetting returns the player to its idle state, ready for a new data source.
            mediaPlayer.reset();
        }
        if (playListener != null) {
            playListener.onCompletion(mediaPlayer);
        }
        // Cleared after notifying, so each listener is called at most once by this method.
        playListener = null;
    }

    /**
     * Subclasses implement onVoicePlayCompleted and receive the message given to the constructor
     * along with the player.
     */
    public abstract static class VoicePlayListener implements MediaPlayer.OnCompletionListener {

        EMMessage message;

        public VoicePlayListener(EMMessage message) {
            this.message = message;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            onVoicePlayCompleted(mp, message);
        }

        public abstract void onVoicePlayCompleted(MediaPlayer mp, EMMessage message);
    }
}
