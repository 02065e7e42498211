/*
 * Assigns the view fields of a UserItemViewHolder from a source view by id and nulls them on
 * unbind. Seven views are required and throw when missing; sdv_verify alone is looked up
 * optionally and may stay null, matching the @Nullable field.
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

public class UserItemViewHolder_ViewBinding implements Unbinder {
  private UserItemViewHolder target;

  @UiThread
  public UserItemViewHolder_ViewBinding(UserItemViewHolder target, View source) {
    this.target = target;

    target.sdvAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'sdvAvatar'", SimpleDraweeView.class);
    // findOptionalViewAsType returns null instead of throwing when the layout has no sdv_verify.
    target.sdvVerify = Utils.findOptionalViewAsType(source, R.id.sdv_verify, "field 'sdvVerify'", SimpleDraweeView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.nickname_tv, "field 'tvNickname'", TextView.class);
    target.tvFemale = Utils.findRequiredViewAsType(source, R.id.tv_female, "field 'tvFemale'", TextView.class);
    target.tvMale = Utils.findRequiredViewAsType(source, R.id.tv_male, "field 'tvMale'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.text, "field 'tvText'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserItemViewHolder target = this.target;
    // Throwing on a second unbind catches a double release; the target reference is cleared before
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is nulled, including the optional one, so the holder keeps no view references.
    target.sdvAvatar = null;
    target.sdvVerify = null;
    target.tvNickname = null;
    target.tvFemale = null;
    target.tvMale = null;
    target.tvText = null;
    target.tvTime = null;
    target.tvDistance = null;
  }
}
