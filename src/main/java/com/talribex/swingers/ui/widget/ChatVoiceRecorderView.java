/*
 * Recorder panel that inflates the voice_recorder layout into itself, owns a VoiceRecorder and
 * listens for its amplitude reports, swapping the volume image among seven level drawables as the
 * level changes. The recorded file's path and name are read back from that recorder.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.activity.chat.VoiceRecorder;
import com.talribex.swingers.util.AppUtils;

public class ChatVoiceRecorderView extends RelativeLayout implements VoiceRecorder.AmplitudeListener {
    /**
     * Seven frames, index 0 for the lowest level up to 6 for the loudest; onAmplitudeChanged
     * indexes them directly.
     */
    private Drawable[] levelDrawables;
    private VoiceRecorder voiceRecorder;
    private ImageView volumeImageView;

    public ChatVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChatVoiceRecorderView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setBackgroundResource(R.drawable.rounded_rect_bg);
        int pv = AppUtils.dpToPx(getContext(), 15);
        int ph = AppUtils.dpToPx(getContext(), 6);
        // setPadding takes left, top, right, bottom, so the sides get 6 dp and the top and bottom
        // 15 dp.
        setPadding(ph, pv, ph, pv);

        // With this view as root, the layout's views are attached here and the returned view is
        // this one, so the lookups below search its children.
        View recorderView = inflate(getContext(), R.layout.voice_recorder, this);

        ImageView btnImageView = recorderView.findViewById(R.id.voiceBtnImageView);
        volumeImageView = recorderView.findViewById(R.id.volumeImageView);
        ImageView cancelImageView = recorderView.findViewById(R.id.cancelImageView);
        TextView desTextView = recorderView.findViewById(R.id.desTextView);

        ((PowerManager) getContext().getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "com.talribex.swingers:sw");

        voiceRecorder = new VoiceRecorder();
        // Amplitude callbacks from this recorder update this view for as long as it lives.
        voiceRecorder.setListener(this);

        levelDrawables = new Drawable[7];
        levelDrawables[0] = getResources().getDrawable(R.drawable.record_animate_01);
        levelDrawables[1] = getResources().getDrawable(R.drawable.record_animate_02);
        levelDrawables[2] = getResources().getDrawable(R.drawable.record_animate_03);
        levelDrawables[3] = getResources().getDrawable(R.drawable.record_animate_04);
        levelDrawables[4] = getResources().getDrawable(R.drawable.record_animate_05);
        levelDrawables[5] = getResources().getDrawable(R.drawable.record_animate_06);
        levelDrawables[6] = getResources().getDrawable(R.drawable.record_animate_07);
    }

    public String getVoiceFilePath() {
        return voiceRecorder.getFilePath();
    }

    public String getVoiceFileName() {
        return voiceRecorder.getFileName();
    }

    @Override
    public void onAmplitudeChanged(int amplitude) {
        // Integer division maps amplitude from 0..Short.MAX_VALUE onto 0..6: 32767 gives 6, 16384
        // gives 3 and 5000 gives 0. The amplitude must stay in that range to land on a valid
        // index.
        int index = amplitude * (levelDrawables.length - 1) / Short.MAX_VALUE;
        volumeImageView.setImageDrawable(levelDrawables[index]);
    }

    public interface RecorderCallback {
    }
}
