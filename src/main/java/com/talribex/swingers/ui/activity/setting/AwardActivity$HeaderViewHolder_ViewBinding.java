/*
 * Fills the award header holder's two circle views and two text views from its item view, throwing
 * if any id is missing or has the wrong type. There are no click handlers, so unbind only nulls
 * those four fields, and only once; a second call throws.
 */
package com.talribex.swingers.ui.activity.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.widget.CircleView;

public class AwardActivity$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Typed as the nested holder, so this binding works on a header view rather than on an activity.
   */
  private AwardActivity.HeaderViewHolder target;

  @UiThread
  public AwardActivity$HeaderViewHolder_ViewBinding(AwardActivity.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.creditCircle = Utils.findRequiredViewAsType(source, R.id.view_credit, "field 'creditCircle'", CircleView.class);
    target.energyCircle = Utils.findRequiredViewAsType(source, R.id.view_energy, "field 'energyCircle'", CircleView.class);
    target.tvCredit = Utils.findRequiredViewAsType(source, R.id.tv_credit, "field 'tvCredit'", TextView.class);
    target.tvEnergy = Utils.findRequiredViewAsType(source, R.id.tv_energy, "field 'tvEnergy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AwardActivity.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.creditCircle = null;
    target.energyCircle = null;
    target.tvCredit = null;
    target.tvEnergy = null;
  }
}
