package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.talribex.swingers.R;

/**
 * Thin page-load progress bar. setProgress takes 0 to 1; the bar hides itself once the load is
 * complete and shows again when a new load starts.
 */
public class ProgressIndicator extends View {

    private final Paint paint = new Paint();
    private float progress;

    public ProgressIndicator(Context context) {
        this(context, null);
    }

    public ProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.app_color));
    }

    public void setProgress(float progress) {
        // Clamped to 0 to 1: 1.3 becomes 1 and -0.2 becomes 0.
        this.progress = Math.max(0f, Math.min(1f, progress));
        // Hidden at 1. Any lower value shows the bar again.
        setVisibility(this.progress >= 1f ? GONE : VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Filled from the left in proportion: 0.4 on a 1000px view is 400px.
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
    }
}
