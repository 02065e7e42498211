/*
 * Binds a ShareUserViewHolder's avatar and nickname fields to views found by id, and clears them
 * on unbind, which throws if the bindings were already cleared.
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

public class ShareUserViewHolder_ViewBinding implements Unbinder {
  private ShareUserViewHolder target;

  @UiThread
  public ShareUserViewHolder_ViewBinding(ShareUserViewHolder target, View source) {
    this.target = target;

    // The mAvatar field maps to the sdvAvatar id. A missing view, or one of another class, throws
    // and names the field.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.sdvAvatar, "field 'mAvatar'", SimpleDraweeView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareUserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.tvNickname = null;
  }
}
