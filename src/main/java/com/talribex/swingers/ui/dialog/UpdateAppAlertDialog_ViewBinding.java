/*
 * Connects UpdateAppAlertDialog's title and content text views and its cancel and confirm buttons
 * to a layout root. The buttons are not stored as fields; they are held here only to remove their
 * debouncing click listeners, which forward to onCancelClick and onConfirmClick. unbind can run
 * once; it nulls the dialog's text fields and detaches both listeners.
 */
package com.talribex.swingers.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpdateAppAlertDialog_ViewBinding implements Unbinder {
  private UpdateAppAlertDialog target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public UpdateAppAlertDialog_ViewBinding(final UpdateAppAlertDialog target, View source) {
    this.target = target;

    View view;
    // The title and content ids come from library resource classes, not from the app's own R, and
    // must match the ids in the inflated layout or the lookup throws.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, com.google.android.material.R.id.content,
        "field 'mTvContent'", TextView.class);
    // The buttons use the app's own ids and are found only to attach their click forwarding.
    view = Utils.findRequiredView(source, com.talribex.swingers.R.id.btn_cancel, "method 'onCancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, com.talribex.swingers.R.id.btn_confirm, "method 'onConfirmClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
  }

  /**
   * Throws if called again after the bindings are cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    UpdateAppAlertDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvContent = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
