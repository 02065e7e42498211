/*
 * Connects DynamicConditionDialog to its inflated layout through ButterKnife. The constructor
 * looks up the three check boxes by id, assigns them into the dialog's fields, then wires the
 * cancel, confirm and privacy buttons to the matching dialog methods. The button views are kept so
 * unbind can detach their listeners, and unbind nulls every reference the constructor set.
 */
package com.talribex.swingers.ui.dialog;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class DynamicConditionDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-cleared marker.
   */
  private DynamicConditionDialog target;

  private View cancelView;

  private View confirmView;

  private View privacySettingView;

  @UiThread
  public DynamicConditionDialog_ViewBinding(final DynamicConditionDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the id
    // is missing or is not a CheckBox, so a layout mismatch fails at bind time.
    target.mCbCouple = Utils.findRequiredViewAsType(source, R.id.cb_couple, "field 'mCbCouple'", CheckBox.class);
    target.mCbSingleMan = Utils.findRequiredViewAsType(source, R.id.cb_single_man, "field 'mCbSingleMan'", CheckBox.class);
    target.mCbSingleWoman = Utils.findRequiredViewAsType(source, R.id.cb_single_woman, "field 'mCbSingleWoman'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
    cancelView = view;
    // The debouncing listener filters a repeat click that arrives right after the first, so a
    // quick double tap calls onCancelClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onConfirmClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_privacy_setting, "method 'onPrivacySettingClick'");
    privacySettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivacySettingClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicConditionDialog target = this.target;
    // A second unbind throws instead of running again on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCbCouple = null;
    target.mCbSingleMan = null;
    target.mCbSingleWoman = null;

    // Listeners are removed before the button references are dropped, so a late click cannot reach
    // the unbound dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    privacySettingView.setOnClickListener(null);
    privacySettingView = null;
  }
}
