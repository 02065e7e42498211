package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.talribex.swingers.R;

/**
 * On/off switch drawn as a rounded track with a round thumb. A tap flips it and then tells the
 * listener; setChecked changes it quietly, so loading a saved state calls back nobody.
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final int onColor;
    /**
     * The off colour is a fixed grey, not taken from the theme.
     */
    private final int offColor = 0xFFDDDDDD;
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onColor = ContextCompat.getColor(context, R.color.colorPrimary);
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Only redraws. No listener is told, and setting the current state again does nothing.
     */
    public void setChecked(boolean checked) {
        if (opened != checked) {
            opened = checked;
            invalidate();
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The state flips before the listeners run, so the state listener and any click listener read
     * the new state; either may set it back.
     */
    @Override
    public boolean performClick() {
        setChecked(!opened);
        if (listener != null) {
            if (opened) {
                listener.toggleToOn(this);
            } else {
                listener.toggleToOff(this);
            }
        }
        // super runs the click listener and plays the click sound. It returns true only when a
        // click listener is set.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 48 by 28dp under wrap_content. An exact size wins, and an at-most size can
        // shrink it.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the height makes the track's ends semicircles. At 84px high the radius is 42 and
        // the thumb radius is 35.7, leaving a ring of track round it.
        float radius = height / 2;
        track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        paint.setColor(opened ? onColor : offColor);
        canvas.drawRoundRect(track, radius, radius, paint);

        // The thumb sits at the right end when on, at the left end when off.
        float centerX = opened ? track.right - radius : track.left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(centerX, track.centerY(), radius * 0.85f, paint);
    }
}
