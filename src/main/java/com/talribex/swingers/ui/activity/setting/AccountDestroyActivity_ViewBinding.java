/*
 * Binds AccountDestroyActivity's checkbox, two text fields, spacer and confirm button from the
 * inflated layout. Confirm clicks go to onAccountDestroyConfirmClick through a debouncing
 * listener, so a quick double tap is not handled twice. unbind, allowed once, nulls the fields and
 * removes that listener.
 */
package com.talribex.swingers.ui.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class AccountDestroyActivity_ViewBinding implements Unbinder {
  private AccountDestroyActivity target;

  private View confirmView;

  @UiThread
  public AccountDestroyActivity_ViewBinding(final AccountDestroyActivity target, View source) {
    this.target = target;

    View view;
    target.mCbRead = Utils.findRequiredViewAsType(source, R.id.cb_read, "field 'mCbRead'", CheckBox.class);
    target.mEdtReason = Utils.findRequiredViewAsType(source, R.id.edt_reason, "field 'mEdtReason'", EditText.class);
    target.mEdtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'mEdtPassword'", EditText.class);
    target.mSpace = Utils.findRequiredView(source, R.id.v_space, "field 'mSpace'");
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onAccountDestroyConfirmClick'");
    // The same view is cast to Button for the field; castView throws if the view at btn_confirm is
    // not a Button.
    target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAccountDestroyConfirmClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountDestroyActivity target = this.target;
    // Guards against a second unbind, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCbRead = null;
    target.mEdtReason = null;
    target.mEdtPassword = null;
    target.mSpace = null;
    target.mBtnConfirm = null;

    // Detaching the listener drops its captured reference to the activity.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
