/*
 * Receives a task's success flag, message and untyped result object.
 */
package com.talribex.swingers.ui.activity.photo.chooser;

public interface ResultCallback {
  void onResult(boolean success, String message, Object result);
}
