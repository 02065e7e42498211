/*
 * Binds a PhotoDetailViewHolder's image and info fields to views found by id in the source view,
 * and nulls them on unbind. unbind throws if the bindings were already cleared.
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

public class PhotoDetailViewHolder_ViewBinding implements Unbinder {
  private PhotoDetailViewHolder target;

  @UiThread
  public PhotoDetailViewHolder_ViewBinding(PhotoDetailViewHolder target, View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view is not a SimpleDraweeView, so a layout
    // mismatch shows up when the binding is created.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.mImage, "field 'mImage'", SimpleDraweeView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoDetailViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.tvInfo = null;
  }
}
