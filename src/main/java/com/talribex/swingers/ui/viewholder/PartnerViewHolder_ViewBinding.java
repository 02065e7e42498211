/*
 * Binds a PartnerViewHolder's text and avatar fields to views looked up by id in the source view,
 * and clears them on unbind. A second unbind throws because target is already null.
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

public class PartnerViewHolder_ViewBinding implements Unbinder {
  private PartnerViewHolder target;

  @UiThread
  public PartnerViewHolder_ViewBinding(PartnerViewHolder target, View source) {
    this.target = target;

    target.partnerText = Utils.findRequiredViewAsType(source, R.id.partnerText, "field 'partnerText'", TextView.class);
    // The field named sdvAvatar is looked up under the partnerAvatar id. A missing view, or one
    // that is not a SimpleDraweeView, throws with this field name in the message.
    target.sdvAvatar = Utils.findRequiredViewAsType(source, R.id.partnerAvatar, "field 'sdvAvatar'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartnerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.partnerText = null;
    target.sdvAvatar = null;
  }
}
