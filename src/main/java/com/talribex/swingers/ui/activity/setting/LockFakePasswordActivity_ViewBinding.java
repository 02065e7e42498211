/*
 * Binds LockFakePasswordActivity to its layout: the constructor assigns the tip text view and
 * wires the save button to onSaveClick through a debouncing listener. unbind clears both and
 * throws if it is called twice.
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

public class LockFakePasswordActivity_ViewBinding implements Unbinder {
  private LockFakePasswordActivity target;

  private View btnSaveView;

  @UiThread
  public LockFakePasswordActivity_ViewBinding(LockFakePasswordActivity target, View source) {
    this.target = target;

    // Throws if tv_tip is missing or is not a TextView.
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSaveClick'");
    btnSaveView = view;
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
    LockFakePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mTvTip = null;

    // The listener is removed so the save button no longer calls into the cleared activity.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
