/*
 * Wires BlackListItemViewHolder's view fields by id from the item view and clears them again on
 * unbind. Required views make binding throw if the layout lacks them. tvNickname is looked up as
 * optional and may stay null, matching its @Nullable field.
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

public class BlackListItemViewHolder_ViewBinding implements Unbinder {
  private BlackListItemViewHolder target;

  @UiThread
  public BlackListItemViewHolder_ViewBinding(BlackListItemViewHolder target, View source) {
    this.target = target;

    target.sdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdvAvatar, "field 'sdvAvatar'", SimpleDraweeView.class);
    target.tvNickname = Utils.findOptionalViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
    target.tvFemale = Utils.findRequiredViewAsType(source, R.id.tvFemale, "field 'tvFemale'", TextView.class);
    target.tvMale = Utils.findRequiredViewAsType(source, R.id.tvMale, "field 'tvMale'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlackListItemViewHolder target = this.target;
    // unbind works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvAvatar = null;
    target.tvNickname = null;
    target.tvFemale = null;
    target.tvMale = null;
  }
}
