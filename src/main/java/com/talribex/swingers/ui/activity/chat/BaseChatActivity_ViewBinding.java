/*
 * Binds and clears the three view fields of BaseChatActivity. The constructor looks up each view
 * by id in the source view and assigns it, failing when an id is missing; unbind sets the same
 * fields back to null. Unbinding is allowed once per binding.
 */
package com.talribex.swingers.ui.activity.chat;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.widget.ChatVoiceRecorderView;

public class BaseChatActivity_ViewBinding implements Unbinder {
  private BaseChatActivity target;

  @UiThread
  public BaseChatActivity_ViewBinding(BaseChatActivity target, View source) {
    this.target = target;

    target.mInputBar = Utils.findRequiredView(source, R.id.input_bar, "field 'mInputBar'");
    target.mTimelineGreetView = Utils.findRequiredView(source, R.id.timeline_greet_view, "field 'mTimelineGreetView'");
    target.mRecorderView = Utils.findRequiredViewAsType(source, R.id.recorderView, "field 'mRecorderView'", ChatVoiceRecorderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseChatActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputBar = null;
    target.mTimelineGreetView = null;
    target.mRecorderView = null;
  }
}
