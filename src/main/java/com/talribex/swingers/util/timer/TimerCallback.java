/*
 * Gets the remaining milliseconds on each tick, then one finish call.
 */
package com.talribex.swingers.util.timer;

public interface TimerCallback {
  void onTick(long count);

  void onFinish();
}
