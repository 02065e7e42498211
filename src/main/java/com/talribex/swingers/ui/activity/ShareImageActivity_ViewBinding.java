/*
 * Butter Knife binding that wires the create_new_conversation view's click to
 * ShareImageActivity.onCreateNewConversationClick and removes that listener on unbind.
 */
package com.talribex.swingers.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class ShareImageActivity_ViewBinding implements Unbinder {
  private ShareImageActivity target;

  /**
   * The only view this binding touches, kept so unbind can detach its listener.
   */
  private View createConversationView;

  @UiThread
  public ShareImageActivity_ViewBinding(final ShareImageActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks create_new_conversation, naming the method in the message.
    view = Utils.findRequiredView(source, R.id.create_new_conversation, "method 'onCreateNewConversationClick'");
    createConversationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateNewConversationClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareImageActivity target = this.target;
    // unbind may run only once; a repeat call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    createConversationView.setOnClickListener(null);
    createConversationView = null;
  }
}
