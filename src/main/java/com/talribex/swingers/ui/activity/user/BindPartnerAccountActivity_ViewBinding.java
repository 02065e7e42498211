/*
 * Connects BindPartnerAccountActivity to its layout. The constructor looks up each required view
 * by id in source and assigns it to the activity's fields. It then attaches a debouncing click
 * listener to three buttons, each calling the matching activity handler. References to those three
 * buttons are kept so that unbind can detach their listeners and null every field it set.
 */
package com.talribex.swingers.ui.activity.user;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class BindPartnerAccountActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value marks the bindings as already cleared.
   */
  private BindPartnerAccountActivity target;

  private View viewBindPartnerInfo;
  private View viewRemove;
  private View viewWritePartnerInfo;

  @UiThread
  public BindPartnerAccountActivity_ViewBinding(final BindPartnerAccountActivity target,
      View source) {
    this.target = target;

    View view;
    target.mEdtPartnerAccount = Utils.findRequiredViewAsType(source, R.id.edt_partner_account, "field 'mEdtPartnerAccount'", EditText.class);
    target.mEdtPartnerPassword = Utils.findRequiredViewAsType(source, R.id.edt_partner_password, "field 'mEdtPartnerPassword'", EditText.class);
    target.mInputLayout = Utils.findRequiredView(source, R.id.input_layout, "field 'mInputLayout'");
    target.mModifyLayout = Utils.findRequiredView(source, R.id.modify_layout, "field 'mModifyLayout'");
    target.mPartnerView = Utils.findRequiredView(source, R.id.partner_view, "field 'mPartnerView'");
    view = Utils.findRequiredView(source, R.id.bt_bind_partner_info, "method 'onBindPartnerInfoClick'");
    viewBindPartnerInfo = view;
    // ButterKnife's debouncing listener drops a click that arrives right after another, so a quick
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindPartnerInfoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remove, "method 'onRemoveClick'");
    viewRemove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRemoveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_write_partner_info, "method 'onWritePartnerInfoClick'");
    viewWritePartnerInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWritePartnerInfoClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPartnerAccountActivity target = this.target;
    // Because target is cleared right after this check, a second unbind call fails here instead of
    // touching fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtPartnerAccount = null;
    target.mEdtPartnerPassword = null;
    target.mInputLayout = null;
    target.mModifyLayout = null;
    target.mPartnerView = null;

    viewBindPartnerInfo.setOnClickListener(null);
    viewBindPartnerInfo = null;
    viewRemove.setOnClickListener(null);
    viewRemove = null;
    viewWritePartnerInfo.setOnClickListener(null);
    viewWritePartnerInfo = null;
  }
}
