/*
 * Binds a PrivilegeViewHolder's title and detail text fields to views in the source view, and
 * clears them on unbind, which may run only once.
 */
package com.talribex.swingers.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class PrivilegeViewHolder_ViewBinding implements Unbinder {
  private PrivilegeViewHolder target;

  @UiThread
  public PrivilegeViewHolder_ViewBinding(PrivilegeViewHolder target, View source) {
    this.target = target;

    // The tvTitle field is found under the plain title id, not tvTitle. A missing view, or one
    // that is not a TextView, throws here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivilegeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDetail = null;
  }
}
