/*
 * Looks up partnerLayout by id for a UserAndPartnerItemViewHolder and fails if it is missing.
 * unbind clears the field and throws if called twice.
 */
package com.talribex.swingers.ui.viewholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class UserAndPartnerItemViewHolder_ViewBinding implements Unbinder {
  private UserAndPartnerItemViewHolder target;

  @UiThread
  public UserAndPartnerItemViewHolder_ViewBinding(UserAndPartnerItemViewHolder target,
      View source) {
    this.target = target;

    // Taken as a plain View, since PartnerViewHolder wraps it as a whole.
    target.partnerLayout = Utils.findRequiredView(source, R.id.partnerLayout, "field 'partnerLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAndPartnerItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.partnerLayout = null;
  }
}
