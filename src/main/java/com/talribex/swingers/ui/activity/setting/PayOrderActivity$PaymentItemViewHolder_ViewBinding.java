/*
 * Fills the four TextView fields of a payment row holder from its item view and nulls them again
 * on unbind. Each lookup fails when the layout lacks that id, and the quoted field name is what
 * that failure reports.
 */
package com.talribex.swingers.ui.activity.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class PayOrderActivity$PaymentItemViewHolder_ViewBinding implements Unbinder {
  private PayOrderActivity.PaymentItemViewHolder target;

  @UiThread
  public PayOrderActivity$PaymentItemViewHolder_ViewBinding(
      PayOrderActivity.PaymentItemViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayOrderActivity.PaymentItemViewHolder target = this.target;
    // Because target is cleared on the first call, a second unbind throws here instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvTime = null;
    target.tvStatus = null;
    target.tvDesc = null;
  }
}
