/*
 * Binds a ReloadViewHolder's icon, title and text fields to views found by id in the source view,
 * and clears them on unbind.
 */
package com.talribex.swingers.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class ReloadViewHolder_ViewBinding implements Unbinder {
  private ReloadViewHolder target;

  @UiThread
  public ReloadViewHolder_ViewBinding(ReloadViewHolder target, View source) {
    this.target = target;

    // The icon must be an ImageView and the other two must be TextViews. A missing id or a wrong
    // class throws here, naming the field.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReloadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a second unbind throw instead of passing quietly.
    this.target = null;

    target.icon = null;
    target.tvTitle = null;
    target.tvText = null;
  }
}
