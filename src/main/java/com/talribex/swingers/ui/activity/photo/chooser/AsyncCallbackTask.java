/*
 * Base for background tasks that hand a Boolean outcome, a message and a result object to one
 * registered callback once the task finishes.
 */
package com.talribex.swingers.ui.activity.photo.chooser;

import android.os.AsyncTask;

public abstract class AsyncCallbackTask extends AsyncTask<Void, Void, Boolean> {
  protected String message = "";
  protected boolean cancelled = false;
  protected Object result = null;

  /**
   * The callback is skipped when the cancelled field is set or no callback was registered.
   */
  @Override protected void onPostExecute(Boolean result) {
    if (!this.cancelled && callback != null) callback.onResult(result, message, this.result);
  }

  protected ResultCallback callback = null;

  public void setCallback(ResultCallback callback) {
    this.callback = callback;
  }
}
