/*
 * Assigns MineHeaderViewHolder's seven view fields from the header layout by id. The constructor
 * throws if any of them is missing or has the wrong type. No click handlers are attached here,
 * because the holder sets its own listener on the item view. unbind nulls every field and clears
 * the target, and a second call throws.
 */
package com.talribex.swingers.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talribex.swingers.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MineHeaderViewHolder_ViewBinding implements Unbinder {
  private MineHeaderViewHolder target;

  @UiThread
  public MineHeaderViewHolder_ViewBinding(MineHeaderViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType combines the lookup and the cast, and the description string names
    // the field in any failure message.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mAvatar'", SimpleDraweeView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.tvFemale = Utils.findRequiredViewAsType(source, R.id.tv_female, "field 'tvFemale'", TextView.class);
    target.tvMale = Utils.findRequiredViewAsType(source, R.id.tv_male, "field 'tvMale'", TextView.class);
    target.tvPartnerFemale = Utils.findRequiredViewAsType(source, R.id.tv_partner_female, "field 'tvPartnerFemale'", TextView.class);
    target.tvPartnerMale = Utils.findRequiredViewAsType(source, R.id.tv_partner_male, "field 'tvPartnerMale'", TextView.class);
    target.sdvVerify = Utils.findRequiredViewAsType(source, R.id.sdv_verify, "field 'sdvVerify'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineHeaderViewHolder target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mTvNickname = null;
    target.tvFemale = null;
    target.tvMale = null;
    target.tvPartnerFemale = null;
    target.tvPartnerMale = null;
    target.sdvVerify = null;
  }
}
