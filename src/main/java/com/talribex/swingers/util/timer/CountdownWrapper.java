/*
 * Wraps an Android CountDownTimer that ticks once per second for a fixed duration and forwards
 * each tick and the finish event to a single replaceable TimerCallback. The finished flag stops
 * ticks once the countdown has finished or been cancelled. start cancels any running timer before
 * creating a new one, so the wrapper can be restarted.
 */
package com.talribex.swingers.util.timer;

import android.os.CountDownTimer;

public class CountdownWrapper {
  private TimerCallback listener;
  private long durationMillis;

  private boolean finished;
  private TickCountDownTimer countDownTimer;

  public CountdownWrapper(long durationMillis) {
    this.durationMillis = durationMillis;
  }

  private class TickCountDownTimer extends CountDownTimer {

    /**
     * @param millisInFuture    The number of millisecond
     *                          in the future from the call to
     *                          start until the timer finishes
     * @param countDownInterval The interval between
     *                          onTick callbacks
     */
    private TickCountDownTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
      notifyFinished();
    }

    @Override
    public void onTick(long millisUntilFinished) {
      notifyTick(millisUntilFinished);
    }

  }

  public void notifyFinished() {
    finished = true;
    // Copying the listener into a local keeps the null check and the call on the same object even
    // if setListener runs in between.
    TimerCallback l = listener;
    if (l != null) {
      l.onFinish();
    }
  }

  public void notifyTick(long millisUntilFinished) {
    // Drops a tick already queued when cancel ran or after finish, so the listener gets no tick
    // after either.
    if (finished) {
      return;
    }
    TimerCallback l = listener;
    if (l != null) {
      l.onTick(millisUntilFinished);
    }
  }

  public void setListener(TimerCallback listener) {
    this.listener = listener;
  }

  public void start() {
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
    // A 1000 ms interval means onTick reports the remaining milliseconds about once per second.
    countDownTimer = new TickCountDownTimer(durationMillis, 1000);
    finished = false;
    countDownTimer.start();
  }

  public void cancel() {
    // finished is set before cancelling so any tick already in flight is dropped; the listener's
    // onFinish is not called on cancel.
    finished = true;
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    countDownTimer = null;
  }
}
