package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.talribex.swingers.R;
import com.talribex.swingers.provider.prefs.AppPrefs;
import com.talribex.swingers.util.timer.CountdownWrapper;
import com.talribex.swingers.util.timer.TimerCallback;

/**
 * "Get verification code" button: after a request it stays disabled for a minute and counts the
 * seconds down. The request time is kept in the prefs, so a screen opened within that minute
 * picks the countdown up where it is.
 */
public class TimerButton extends AppCompatButton implements TimerCallback {

    private static final long COUNTDOWN_MILLIS = 60 * 1000L;

    private CountdownWrapper countdown;
    private CharSequence normalText;

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True while less than a minute has passed since the last code request.
     */
    public boolean isCountingDown() {
        long passed = System.currentTimeMillis() - AppPrefs.getInstance().getVerifyCodeTime();
        // A stored time later than now counts as no countdown.
        return passed >= 0 && passed < COUNTDOWN_MILLIS;
    }

    /**
     * Resumes a countdown that is still running, otherwise records a new request and starts one.
     */
    public void startCountDown() {
        long now = System.currentTimeMillis();
        long remaining;
        if (isCountingDown()) {
            // A request made 20 seconds ago leaves 40000ms.
            remaining = COUNTDOWN_MILLIS - (now - AppPrefs.getInstance().getVerifyCodeTime());
        } else {
            AppPrefs.getInstance().setVerifyCodeTime(now);
            remaining = COUNTDOWN_MILLIS;
        }
        // Captured once, so a second call does not keep the countdown label as the normal text.
        if (normalText == null) {
            normalText = getText();
        }
        // Stops the earlier wrapper so two countdowns never both drive the text.
        if (countdown != null) {
            countdown.cancel();
        }
        setEnabled(false);
        countdown = new CountdownWrapper(remaining);
        countdown.setListener(this);
        countdown.start();
        // Shows the seconds at once instead of waiting for the wrapper's first tick.
        onTick(remaining);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounded up, so the last second shows 1 rather than 0.
        int seconds = (int) ((millisUntilFinished + 999) / 1000);
        setText(getContext().getString(R.string.timer_resend_countdown, seconds));
    }

    @Override
    public void onFinish() {
        countdown = null;
        setEnabled(true);
        if (normalText != null) {
            setText(normalText);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the timer stops. The request time stays in the prefs, so a later startCountDown
        // resumes from it.
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
    }
}
