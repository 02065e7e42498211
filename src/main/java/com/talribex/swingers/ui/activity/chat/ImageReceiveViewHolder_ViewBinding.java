/*
 * Connects ImageReceiveViewHolder's mImage field to the SimpleDraweeView with id image inside the
 * item view, after the base binding has run, and clears it again on unbind. A second unbind throws
 * IllegalStateException because target is nulled the first time.
 */
package com.talribex.swingers.ui.activity.chat;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.jpush.client.android.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class ImageReceiveViewHolder_ViewBinding extends BaseReceiveViewHolder_ViewBinding {
  private ImageReceiveViewHolder target;

  @UiThread
  public ImageReceiveViewHolder_ViewBinding(ImageReceiveViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    ImageReceiveViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;

    super.unbind();
  }
}
