/*
 * Binds ImageSendViewHolder's mImage to the SimpleDraweeView with id image after the base send
 * binding, and unbind nulls that field before handing off to the base unbind. Calling unbind twice
 * throws IllegalStateException, since target is cleared on the first call.
 */
package com.talribex.swingers.ui.activity.chat;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.jpush.client.android.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class ImageSendViewHolder_ViewBinding extends BaseSendViewHolder_ViewBinding {
  private ImageSendViewHolder target;

  @UiThread
  public ImageSendViewHolder_ViewBinding(ImageSendViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    ImageSendViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;

    super.unbind();
  }
}
