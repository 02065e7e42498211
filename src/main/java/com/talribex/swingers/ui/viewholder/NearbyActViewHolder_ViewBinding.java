/*
 * Wires a NearbyActViewHolder's eight view fields to views found by id in the given source view,
 * and clears them again on unbind. The constructor is marked for the UI thread. unbind works once
 * only: a second call finds target null and throws.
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

public class NearbyActViewHolder_ViewBinding implements Unbinder {
  private NearbyActViewHolder target;

  @UiThread
  public NearbyActViewHolder_ViewBinding(NearbyActViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from the layout or the view is not
    // of the requested class. A layout missing any of these views therefore fails when the binding
    // is made, not on first use.
    target.sdvPicture = Utils.findRequiredViewAsType(source, R.id.sdvPicture, "field 'sdvPicture'", SimpleDraweeView.class);
    target.tvActTitle = Utils.findRequiredViewAsType(source, R.id.tvActTitle, "field 'tvActTitle'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvSponsor = Utils.findRequiredViewAsType(source, R.id.tvSponsor, "field 'tvSponsor'", TextView.class);
    target.tvFemale = Utils.findRequiredViewAsType(source, R.id.tvFemale, "field 'tvFemale'", TextView.class);
    target.tvMale = Utils.findRequiredViewAsType(source, R.id.tvMale, "field 'tvMale'", TextView.class);
    target.tvPartnerMale = Utils.findRequiredViewAsType(source, R.id.tvPartnerMale, "field 'tvPartnerMale'", TextView.class);
    target.tvPartnerFemale = Utils.findRequiredViewAsType(source, R.id.tvPartnerFemale, "field 'tvPartnerFemale'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearbyActViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw. The nulling below then drops the
    // holder's references to its views.
    this.target = null;

    target.sdvPicture = null;
    target.tvActTitle = null;
    target.tvDistance = null;
    target.tvSponsor = null;
    target.tvFemale = null;
    target.tvMale = null;
    target.tvPartnerMale = null;
    target.tvPartnerFemale = null;
  }
}
