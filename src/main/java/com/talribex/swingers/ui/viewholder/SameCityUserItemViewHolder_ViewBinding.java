/*
 * Binds the single partnerLayout field of a SameCityUserItemViewHolder and clears it on unbind.
 */
package com.talribex.swingers.ui.viewholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class SameCityUserItemViewHolder_ViewBinding implements Unbinder {
  private SameCityUserItemViewHolder target;

  @UiThread
  public SameCityUserItemViewHolder_ViewBinding(SameCityUserItemViewHolder target, View source) {
    this.target = target;

    // Looked up as a plain View with no class check, but the lookup still throws if the id is
    // absent from the layout.
    target.partnerLayout = Utils.findRequiredView(source, R.id.partnerLayout, "field 'partnerLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SameCityUserItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.partnerLayout = null;
  }
}
