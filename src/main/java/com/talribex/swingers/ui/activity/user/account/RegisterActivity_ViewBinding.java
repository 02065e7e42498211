/*
 * Butter Knife binding for RegisterActivity. The constructor looks up the five views the activity
 * uses as fields and wires both button clicks, through debouncing listeners, to
 * onGetVerifyCodeClick and onRegisterClick. The get-code button serves as both field and click
 * target from one lookup. unbind clears those fields and listeners and may run only once.
 */
package com.talribex.swingers.ui.activity.user.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.widget.TimerButton;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View getVerifyCodeView;

  private View registerView;

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a layout missing any of these ids fails at bind time rather than
    // leaving a null field.
    target.mEdtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'mEdtPassword'", EditText.class);
    target.mEdtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'mEdtEmail'", EditText.class);
    target.mTvPolicy = Utils.findRequiredViewAsType(source, R.id.tv_policy, "field 'mTvPolicy'", TextView.class);
    target.mEdtVerifyCode = Utils.findRequiredViewAsType(source, R.id.edt_verify_code, "field 'mEdtVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get_verify_code, "field 'mBtnGetVerifyCode' and method 'onGetVerifyCodeClick'");
    target.mBtnGetVerifyCode = Utils.castView(view, R.id.btn_get_verify_code, "field 'mBtnGetVerifyCode'", TimerButton.class);
    getVerifyCodeView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap does not send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetVerifyCodeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onRegisterClick'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtPassword = null;
    target.mEdtEmail = null;
    target.mTvPolicy = null;
    target.mEdtVerifyCode = null;
    target.mBtnGetVerifyCode = null;

    // Removing the listeners leaves the views with no reference back to the activity after
    // unbinding.
    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
