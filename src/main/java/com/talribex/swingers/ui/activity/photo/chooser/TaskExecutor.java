/*
 * Starts an AsyncTask on the shared thread-pool executor when the API level allows, so tasks can
 * run in parallel, and otherwise with plain execute.
 */
package com.talribex.swingers.ui.activity.photo.chooser;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

public class TaskExecutor {
  @SuppressLint("NewApi")
  public static <Params, Progress, Result> void execute(
      AsyncTask<Params, Progress, Result> task, Params... param) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
    } else {
      task.execute(param);
    }
  }
}
