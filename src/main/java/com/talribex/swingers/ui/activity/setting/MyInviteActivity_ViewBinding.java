/*
 * Wires MyInviteActivity to its layout: the info and URL text views are found by id. A tap on
 * btn_copy calls onCopyClick through a debouncing listener. unbind() nulls both fields and the
 * listener, and throws if it is called twice.
 */
package com.talribex.swingers.ui.activity.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class MyInviteActivity_ViewBinding implements Unbinder {
  private MyInviteActivity target;

  /**
   * Held only so unbind() can detach the listener from btn_copy.
   */
  private View copyView;

  @UiThread
  public MyInviteActivity_ViewBinding(final MyInviteActivity target, View source) {
    this.target = target;

    View view;
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mTvInfo'", TextView.class);
    target.mTvUrl = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'mTvUrl'", TextView.class);
    // btn_copy binds a method but no field, so the view is kept only here.
    view = Utils.findRequiredView(source, R.id.btn_copy, "method 'onCopyClick'");
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCopyClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInviteActivity target = this.target;
    // A null target shows unbind() already ran, so the call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvInfo = null;
    target.mTvUrl = null;

    // The listener is removed before the reference is dropped, so no tap reaches the cleared
    // activity.
    copyView.setOnClickListener(null);
    copyView = null;
  }
}
