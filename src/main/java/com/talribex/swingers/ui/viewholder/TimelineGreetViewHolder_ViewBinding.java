/*
 * Wires a TimelineGreetViewHolder to its row by looking up each of its thirteen views by id,
 * failing at once if one is missing or of the wrong type. ivLike is taken as a plain View with no
 * cast. No click listener is set here, because the avatar listener is set in the holder's own
 * constructor. unbind nulls every field and may run only once.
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

public class TimelineGreetViewHolder_ViewBinding implements Unbinder {
  private TimelineGreetViewHolder target;

  @UiThread
  public TimelineGreetViewHolder_ViewBinding(TimelineGreetViewHolder target, View source) {
    this.target = target;

    // The holder's constructor calls setOnClickListener on sdvAvatar after super returns, so this
    // lookup must have run by then.
    target.sdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdvAvatar, "field 'sdvAvatar'", SimpleDraweeView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
    target.tvFemale = Utils.findRequiredViewAsType(source, R.id.tvFemale, "field 'tvFemale'", TextView.class);
    target.tvMale = Utils.findRequiredViewAsType(source, R.id.tvMale, "field 'tvMale'", TextView.class);
    target.tvPartnerFemale = Utils.findRequiredViewAsType(source, R.id.tvPartnerFemale, "field 'tvPartnerFemale'", TextView.class);
    target.tvPartnerMale = Utils.findRequiredViewAsType(source, R.id.tvPartnerMale, "field 'tvPartnerMale'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tvSource, "field 'tvSource'", TextView.class);
    target.sdvImage = Utils.findRequiredViewAsType(source, R.id.sdvImage, "field 'sdvImage'", SimpleDraweeView.class);
    target.ivLike = Utils.findRequiredView(source, R.id.ivLike, "field 'ivLike'");
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.sdvVerify = Utils.findRequiredViewAsType(source, R.id.sdvVerify, "field 'sdvVerify'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimelineGreetViewHolder target = this.target;
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvAvatar = null;
    target.tvNickname = null;
    target.tvFemale = null;
    target.tvMale = null;
    target.tvPartnerFemale = null;
    target.tvPartnerMale = null;
    target.tvContent = null;
    target.tvTime = null;
    target.tvSource = null;
    target.sdvImage = null;
    target.ivLike = null;
    target.tvDistance = null;
    target.sdvVerify = null;
  }
}
