/*
 * Wires ModifyPasswordActivity to its layout: the old and new password fields and tv_done are
 * found by id. A tap on tv_done calls onSaveClick through a debouncing listener. unbind() nulls
 * the fields, removes the listener and throws if called a second time.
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

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  private ModifyPasswordActivity target;

  /**
   * Held only so unbind() can detach the click listener from tv_done.
   */
  private View doneView;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not an EditText.
    target.mEdtOldPassword = Utils.findRequiredViewAsType(source, R.id.edt_old_password, "field 'mEdtOldPassword'", EditText.class);
    target.mEdtNewPassword = Utils.findRequiredViewAsType(source, R.id.edt_new_password, "field 'mEdtNewPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'mTvDone' and method 'onSaveClick'");
    target.mTvDone = Utils.castView(view, R.id.tv_done, "field 'mTvDone'", TextView.class);
    doneView = view;
    // Debouncing drops rapid repeat taps, limiting duplicate save attempts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    // A null target means bindings were already cleared, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtOldPassword = null;
    target.mEdtNewPassword = null;
    target.mTvDone = null;

    // The listener goes before the reference so later taps cannot reach the cleared activity.
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
