/*
 * Connects DynamicUserViewHolder's view fields to views in its item layout and routes clicks on
 * the avatar, the nickname and both own-age badges to onUserClick. The constructor looks each view
 * up by id and casts it, failing at once if a required view is missing or of the wrong type.
 * unbind undoes this: it nulls the holder's fields and detaches the four click listeners. A
 * binding can be cleared only once; a second unbind throws.
 */
package com.talribex.swingers.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class DynamicUserViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private DynamicUserViewHolder target;

  /**
   * The four clickable views are kept so that unbind can remove their listeners; the other views
   * need no such reference.
   */
  private View avatarView;

  private View nicknameView;

  private View femaleView;

  private View maleView;

  @UiThread
  public DynamicUserViewHolder_ViewBinding(DynamicUserViewHolder target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the click method, so a failed lookup reports
    // which binding broke.
    view = Utils.findRequiredView(source, R.id.sdv_avatar, "field 'sdvAvatar' and method 'onUserClick'");
    target.sdvAvatar = Utils.castView(view, R.id.sdv_avatar, "field 'sdvAvatar'", SimpleDraweeView.class);
    avatarView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has been
    // handled, so a double tap opens the profile only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUserClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname' and method 'onUserClick'");
    target.tvNickname = Utils.castView(view, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    nicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUserClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_female, "field 'tvFemale' and method 'onUserClick'");
    target.tvFemale = Utils.castView(view, R.id.tv_female, "field 'tvFemale'", TextView.class);
    femaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUserClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_male, "field 'tvMale' and method 'onUserClick'");
    target.tvMale = Utils.castView(view, R.id.tv_male, "field 'tvMale'", TextView.class);
    maleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUserClick();
      }
    });
    // Partner badges, the verify icon and the time line have no click handler, so they are looked
    // up and cast in a single step.
    target.tvPartnerFemale = Utils.findRequiredViewAsType(source, R.id.tv_partner_female, "field 'tvPartnerFemale'", TextView.class);
    target.tvPartnerMale = Utils.findRequiredViewAsType(source, R.id.tv_partner_male, "field 'tvPartnerMale'", TextView.class);
    target.sdvVerify = Utils.findRequiredViewAsType(source, R.id.sdv_verify, "field 'sdvVerify'", SimpleDraweeView.class);
    target.tvTimeDistance = Utils.findRequiredViewAsType(source, R.id.tv_time_distance, "field 'tvTimeDistance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicUserViewHolder target = this.target;
    // Guards against double unbinding, which would otherwise fail on the already-nulled listener
    // views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvAvatar = null;
    target.tvNickname = null;
    target.tvFemale = null;
    target.tvMale = null;
    target.tvPartnerFemale = null;
    target.tvPartnerMale = null;
    target.sdvVerify = null;
    target.tvTimeDistance = null;

    // Clearing the listeners stops the views from keeping the holder reachable through the
    // anonymous click classes.
    avatarView.setOnClickListener(null);
    avatarView = null;
    nicknameView.setOnClickListener(null);
    nicknameView = null;
    femaleView.setOnClickListener(null);
    femaleView = null;
    maleView.setOnClickListener(null);
    maleView = null;
  }
}
