/*
 * Binds AccountSafeActivity's email text and email row, and sends clicks on the email row and the
 * password row to their handlers through debouncing listeners. The password row gets no field;
 * this class only keeps its listener so it can be removed later. unbind runs once, clearing the
 * two fields and both listeners.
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

public class AccountSafeActivity_ViewBinding implements Unbinder {
  private AccountSafeActivity target;

  private View emailView;

  private View modifyPasswordView;

  @UiThread
  public AccountSafeActivity_ViewBinding(final AccountSafeActivity target, View source) {
    this.target = target;

    View view;
    target.mTvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'mTvEmail'", TextView.class);
    // The email row serves both as the mEmailLayout field and as the click source for
    // onEmailClick.
    view = Utils.findRequiredView(source, R.id.layout_email, "field 'mEmailLayout' and method 'onEmailClick'");
    target.mEmailLayout = view;
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmailClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_modify_password, "method 'onModifyPasswordClick'");
    modifyPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModifyPasswordClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSafeActivity target = this.target;
    // A repeat unbind throws here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvEmail = null;
    target.mEmailLayout = null;

    emailView.setOnClickListener(null);
    emailView = null;
    modifyPasswordView.setOnClickListener(null);
    modifyPasswordView = null;
  }
}
