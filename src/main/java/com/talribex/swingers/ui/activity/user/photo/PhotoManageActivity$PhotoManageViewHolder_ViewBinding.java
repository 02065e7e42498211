/*
 * Binds a photo row's three views for PhotoManageActivity.PhotoManageViewHolder. The constructor
 * looks each id up in source as a required view of the given type and stores it in the holder's
 * field, and unbind releases them again.
 */
package com.talribex.swingers.ui.activity.user.photo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.talribex.swingers.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoManageActivity$PhotoManageViewHolder_ViewBinding implements Unbinder {
  private PhotoManageActivity.PhotoManageViewHolder target;

  @UiThread
  public PhotoManageActivity$PhotoManageViewHolder_ViewBinding(
      PhotoManageActivity.PhotoManageViewHolder target, View source) {
    this.target = target;

    target.sdvPhoto = Utils.findRequiredViewAsType(source, R.id.photo, "field 'sdvPhoto'", SimpleDraweeView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.photo_status, "field 'tvStatus'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.photo_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoManageActivity.PhotoManageViewHolder target = this.target;
    // A second unbind finds target already null and throws, because the first call clears it
    // before nulling the holder's three fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvPhoto = null;
    target.tvStatus = null;
    target.tvTime = null;
  }
}
