/*
 * Binds the single required avatar view of a UserVerifyAvatarViewHolder by id and clears it on
 * unbind, which may run only once.
 */
package com.talribex.swingers.ui.viewholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talribex.swingers.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserVerifyAvatarViewHolder_ViewBinding implements Unbinder {
  private UserVerifyAvatarViewHolder target;

  @UiThread
  public UserVerifyAvatarViewHolder_ViewBinding(UserVerifyAvatarViewHolder target, View source) {
    this.target = target;

    // Throws with the field name if the layout has no avatar view or that view is not a
    // SimpleDraweeView.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserVerifyAvatarViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
  }
}
