/*
 * Connects each view field of a UserBigHeaderViewHolder to the child view with the matching id in
 * a source view, and clears those fields again on unbind. The constructor looks up fifteen views
 * by id and casts each to its field's type. unbind drops its own target reference first, so a
 * second call fails fast, and then releases every field it set.
 */
package com.talribex.swingers.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.widget.CircleView;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserBigHeaderViewHolder_ViewBinding implements Unbinder {
  private UserBigHeaderViewHolder target;

  @UiThread
  public UserBigHeaderViewHolder_ViewBinding(UserBigHeaderViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the view
    // has another type, so the layout must contain every id below.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", SimpleDraweeView.class);
    target.mSdvBackground = Utils.findRequiredViewAsType(source, R.id.sdv_background, "field 'mSdvBackground'", SimpleDraweeView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    // The active-time field is bound to the tv_time id rather than an id named after the field.
    target.mTvActive = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvActive'", TextView.class);
    target.mSdvGender = Utils.findRequiredViewAsType(source, R.id.sdv_gender, "field 'mSdvGender'", SimpleDraweeView.class);
    target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", TextView.class);
    target.mSdvVip = Utils.findRequiredViewAsType(source, R.id.sdv_vip, "field 'mSdvVip'", SimpleDraweeView.class);
    target.mTvVip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'mTvVip'", TextView.class);
    target.mSdvVerify = Utils.findRequiredViewAsType(source, R.id.sdv_verify, "field 'mSdvVerify'", SimpleDraweeView.class);
    target.mTvVerify = Utils.findRequiredViewAsType(source, R.id.tv_verify, "field 'mTvVerify'", TextView.class);
    target.mTvCredit = Utils.findRequiredViewAsType(source, R.id.credit, "field 'mTvCredit'", TextView.class);
    target.mTvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'mTvHeight'", TextView.class);
    target.mTvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'mTvWeight'", TextView.class);
    target.mSdvSexOri = Utils.findRequiredViewAsType(source, R.id.sdv_sex_ori, "field 'mSdvSexOri'", SimpleDraweeView.class);
    target.mCreditCircle = Utils.findRequiredViewAsType(source, R.id.circle_credit, "field 'mCreditCircle'", CircleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the binding's own reference can be cleared before the fields; the null
    // check turns unbind into a one-shot call.
    UserBigHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the views means the holder no longer keeps them reachable through these fields.
    target.mAvatar = null;
    target.mSdvBackground = null;
    target.mTvNickname = null;
    target.mTvActive = null;
    target.mSdvGender = null;
    target.mTvAge = null;
    target.mSdvVip = null;
    target.mTvVip = null;
    target.mSdvVerify = null;
    target.mTvVerify = null;
    target.mTvCredit = null;
    target.mTvHeight = null;
    target.mTvWeight = null;
    target.mSdvSexOri = null;
    target.mCreditCircle = null;
  }
}
