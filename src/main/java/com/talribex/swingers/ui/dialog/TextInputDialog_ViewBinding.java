/*
 * Connects TextInputDialog's title, text field and two buttons to views in a layout root. The
 * constructor looks up each required view, stores it in the dialog, and gives both buttons a
 * debouncing click listener that passes the clicked view to onConfirmClick or onCancelClick.
 * unbind, allowed only once, nulls the fields and removes both listeners.
 */
package com.talribex.swingers.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class TextInputDialog_ViewBinding implements Unbinder {
  private TextInputDialog target;

  private View confirmView;

  private View cancelView;

  @UiThread
  public TextInputDialog_ViewBinding(final TextInputDialog target, View source) {
    this.target = target;

    View view;
    // These two views are needed only as field references and get no click handling.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEdtText = Utils.findRequiredViewAsType(source, R.id.edt_text, "field 'mEdtText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onConfirmClick'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    confirmView = view;
    // The debouncing listener drops rapid repeated taps, so a double tap does not call the
    // callback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onCancelClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick(v);
      }
    });
  }

  /**
   * Throws if the bindings have already been cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    TextInputDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mEdtText = null;
    target.mTvConfirm = null;
    target.mTvCancel = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
