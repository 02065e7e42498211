/*
 * Binds four views of a BaseChatFragment layout into the fragment's fields and clears them again.
 * The constructor fills the fields from the given root view, and unbind nulls the same fields, so
 * each binding object can be unbound only once.
 */
package com.talribex.swingers.ui.activity.chat;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.widget.ChatVoiceRecorderView;

public class BaseChatFragment_ViewBinding implements Unbinder {
  private BaseChatFragment target;

  @UiThread
  public BaseChatFragment_ViewBinding(BaseChatFragment target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException, with the field name in the message, if
    // the layout lacks the id or the view has a different type.
    target.mInputBar = Utils.findRequiredView(source, R.id.inputLayout, "field 'mInputBar'");
    target.mRecorderView = Utils.findRequiredViewAsType(source, R.id.voice_recorder, "field 'mRecorderView'", ChatVoiceRecorderView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTimelineGreetView = Utils.findRequiredView(source, R.id.timeline_greet, "field 'mTimelineGreetView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputBar = null;
    target.mRecorderView = null;
    target.mToolbar = null;
    target.mTimelineGreetView = null;
  }
}
