/*
 * Wires ModifyEmailActivity to its layout: the three EditText fields and the done and verify-code
 * views are found by id. Taps on tv_done call onSaveClick, and taps on btn_get_verify_code call
 * onGetVerifyCodeClick, both through debouncing listeners. unbind() clears every field and
 * listener and throws if called twice.
 */
package com.talribex.swingers.ui.activity.setting;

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

public class ModifyEmailActivity_ViewBinding implements Unbinder {
  private ModifyEmailActivity target;

  /**
   * Held so unbind() can detach the listener from tv_done.
   */
  private View doneView;

  /**
   * Held so unbind() can detach the listener from the verify-code button.
   */
  private View getVerifyCodeView;

  @UiThread
  public ModifyEmailActivity_ViewBinding(final ModifyEmailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is not an EditText.
    target.mEdtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'mEdtPassword'", EditText.class);
    target.mEdtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'mEdtEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'mTvDone' and method 'onSaveClick'");
    target.mTvDone = Utils.castView(view, R.id.tv_done, "field 'mTvDone'", TextView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClick();
      }
    });
    target.mEdtVerifyCode = Utils.findRequiredViewAsType(source, R.id.edt_verify_code, "field 'mEdtVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get_verify_code, "field 'mBtnGetVerifyCode' and method 'onGetVerifyCodeClick'");
    // castView checks that the found view is a TimerButton, which the activity needs for its
    // countdown calls.
    target.mBtnGetVerifyCode = Utils.castView(view, R.id.btn_get_verify_code, "field 'mBtnGetVerifyCode'", TimerButton.class);
    getVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through because onGetVerifyCodeClick takes a View parameter.
        target.onGetVerifyCodeClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyEmailActivity target = this.target;
    // target doubles as the bound flag: null means unbind() already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtPassword = null;
    target.mEdtEmail = null;
    target.mTvDone = null;
    target.mEdtVerifyCode = null;
    target.mBtnGetVerifyCode = null;

    // Listeners are cleared before the references so no tap reaches the cleared activity.
    doneView.setOnClickListener(null);
    doneView = null;
    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
  }
}
