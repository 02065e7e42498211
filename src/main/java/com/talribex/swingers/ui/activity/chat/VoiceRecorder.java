/*
 * Tracks MediaRecorder state and runs a loop that reports the recording amplitude. A
 * RecorderHandler passes each message to dispatchAmplitude, which reports the amplitude carried in
 * the message and schedules the next sample. The recorder is released in finalize.
 */
package com.talribex.swingers.ui.activity.chat;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.talribex.swingers.util.WeakHandler;

public class VoiceRecorder {

    private MediaRecorder recorder;
    private String fileName;
    private boolean recording;
    private String filePath;
    private AmplitudeListener listener;

    /**
     * The handler gets this recorder as its host, so its messages reach dispatchAmplitude.
     */
    public VoiceRecorder() {
        new RecorderHandler(this);
    }


    private static class RecorderHandler extends WeakHandler<VoiceRecorder> {


        private RecorderHandler(VoiceRecorder host) {
            super(host);
        }

        @Override
        public void onWeakMessage(Handler handler, Message msg, VoiceRecorder host) {
            host.dispatchAmplitude(handler, msg);
        }
    }

    /**
     * msg.what carries the amplitude sampled when the message was posted. After reporting it, the
     * method posts a new empty message whose what is the current getMaxAmplitude, 100 ms later.
     * Reports therefore continue every 100 ms until the listener is cleared, recording turns false
     * or the recorder is null.
     */
    private void dispatchAmplitude(Handler handler, Message msg) {
        if (listener != null && recording && recorder != null) {
            listener.onAmplitudeChanged(msg.what);
            handler.sendEmptyMessageDelayed(recorder.getMaxAmplitude(), 100);
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setListener(AmplitudeListener listener) {
        this.listener = listener;
    }



    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (recorder != null) {
            recorder.release();
        }
    }

    public interface AmplitudeListener {
        void onAmplitudeChanged(int amplitude);
    }

}
