/*
 * Looks up the child views of one MeFragment.ItemViewHolder row by id and stores them in the
 * holder's fields; unbind later sets those fields back to null. The icon, name and tip views must
 * exist with the expected types, and a missing one makes binding throw with a message naming the
 * field.
 */
package com.talribex.swingers.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talribex.swingers.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MeFragment$ItemViewHolder_ViewBinding implements Unbinder {
  private MeFragment.ItemViewHolder target;

  @UiThread
  public MeFragment$ItemViewHolder_ViewBinding(MeFragment.ItemViewHolder target, View source) {
    this.target = target;

    target.sdvIcon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'sdvIcon'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    // This is a plain lookup rather than a required one, so a row layout without this view leaves
    // the @Nullable field null.
    target.vRedPoint = source.findViewById(R.id.v_red_point);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment.ItemViewHolder target = this.target;
    // A second unbind call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvIcon = null;
    target.tvName = null;
    target.tvTip = null;
    target.vRedPoint = null;
  }
}
