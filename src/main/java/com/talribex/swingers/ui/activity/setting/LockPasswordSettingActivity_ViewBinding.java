/*
 * Wires LockPasswordSettingActivity to its layout: mTvLock and mTvTip are found by id, a tap on
 * tv_lock calls onLockTimeClick, and a tap on tv_save calls onSaveClick, each through a debouncing
 * listener. unbind() clears the fields and listeners; a second call throws.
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

public class LockPasswordSettingActivity_ViewBinding implements Unbinder {
  private LockPasswordSettingActivity target;

  /**
   * Kept only so unbind() can remove the click listener it set.
   */
  private View lockTimeView;

  private View saveView;

  @UiThread
  public LockPasswordSettingActivity_ViewBinding(final LockPasswordSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if tv_lock is missing from source; the text names the field and
    // method for the error.
    view = Utils.findRequiredView(source, R.id.tv_lock, "field 'mTvLock' and method 'onLockTimeClick'");
    target.mTvLock = Utils.castView(view, R.id.tv_lock, "field 'mTvLock'", TextView.class);
    lockTimeView = view;
    // DebouncingOnClickListener filters rapid repeat taps before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLockTimeClick();
      }
    });
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onSaveClick'");
    saveView = view;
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
    LockPasswordSettingActivity target = this.target;
    // A second unbind() finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLock = null;
    target.mTvTip = null;

    // Removing listeners stops later taps from reaching an activity whose fields are now null.
    lockTimeView.setOnClickListener(null);
    lockTimeView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
