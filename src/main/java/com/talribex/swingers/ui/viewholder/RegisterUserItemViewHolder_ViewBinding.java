/*
 * Binds the seven view fields of a RegisterUserItemViewHolder to views found by id in the source
 * view, and nulls them on unbind. unbind clears target first, so a repeated call throws.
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

public class RegisterUserItemViewHolder_ViewBinding implements Unbinder {
  private RegisterUserItemViewHolder target;

  @UiThread
  public RegisterUserItemViewHolder_ViewBinding(RegisterUserItemViewHolder target, View source) {
    this.target = target;

    target.sdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdvAvatar, "field 'sdvAvatar'", SimpleDraweeView.class);
    target.sdvVerify = Utils.findRequiredViewAsType(source, R.id.sdvVerify, "field 'sdvVerify'", SimpleDraweeView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
    target.tvFemale = Utils.findRequiredViewAsType(source, R.id.tvFemale, "field 'tvFemale'", TextView.class);
    target.tvMale = Utils.findRequiredViewAsType(source, R.id.tvMale, "field 'tvMale'", TextView.class);
    // tvText and tvTime are found under the plain text and time ids. Any missing or wrongly typed
    // view throws with the field name in the message.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.text, "field 'tvText'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterUserItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvAvatar = null;
    target.sdvVerify = null;
    target.tvNickname = null;
    target.tvFemale = null;
    target.tvMale = null;
    target.tvText = null;
    target.tvTime = null;
  }
}
