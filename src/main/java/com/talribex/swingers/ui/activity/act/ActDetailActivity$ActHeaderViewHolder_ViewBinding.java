/*
 * Connects the act header's view holder to the views of its header layout and sends taps on the
 * photo, the location text and the sponsor area to the holder's handler methods. The constructor
 * looks up each view by id, casts it where a field needs it, and keeps each clickable view so its
 * listener can be removed later. unbind clears the holder's view fields and those listeners. It
 * works only once, because it nulls its target and a second call throws.
 */
package com.talribex.swingers.ui.activity.act;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ActDetailActivity$ActHeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, which is how a repeated unbind is detected.
   */
  private ActDetailActivity.ActHeaderViewHolder target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View photoClickView;

  private View locationClickView;

  private View sponsorClickView;

  @UiThread
  public ActDetailActivity$ActHeaderViewHolder_ViewBinding(
      final ActDetailActivity.ActHeaderViewHolder target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView fail; the description string names the field and method
    // for that error message.
    view = Utils.findRequiredView(source, R.id.sdv_photo, "field 'sdvPhoto' and method 'onPhotoClick'");
    target.sdvPhoto = Utils.castView(view, R.id.sdv_photo, "field 'sdvPhoto'", SimpleDraweeView.class);
    photoClickView = view;
    // The debouncing listener passes taps on to the holder and drops rapid repeats, so a quick
    // double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhotoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'onLocationClick'");
    target.tvLocation = Utils.castView(view, R.id.tv_location, "field 'tvLocation'", TextView.class);
    locationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocationClick();
      }
    });
    // These two views are bound to fields only and get no click handling.
    target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
    target.tvBrowse = Utils.findRequiredViewAsType(source, R.id.tv_browse, "field 'tvBrowse'", TextView.class);
    // The sponsor area is looked up only for its click, so no field on the target receives it.
    view = Utils.findRequiredView(source, R.id.view_sponsor, "method 'onSponsorClick'");
    sponsorClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSponsorClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActDetailActivity.ActHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvPhoto = null;
    target.tvLocation = null;
    target.tvCountdown = null;
    target.tvBrowse = null;

    // Removing the listeners drops the anonymous classes' reference to the target holder.
    photoClickView.setOnClickListener(null);
    photoClickView = null;
    locationClickView.setOnClickListener(null);
    locationClickView = null;
    sponsorClickView.setOnClickListener(null);
    sponsorClickView = null;
  }
}
