/*
 * Binds the delete view of a UserDynamicViewHolder and routes its clicks to onDeleteClick through
 * a debouncing listener; unbind clears the field and detaches that listener.
 */
package com.talribex.swingers.ui.viewholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class UserDynamicViewHolder_ViewBinding implements Unbinder {
  private UserDynamicViewHolder target;

  private View deleteView;

  @UiThread
  public UserDynamicViewHolder_ViewBinding(final UserDynamicViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onDeleteClick'");
    target.ivDelete = view;
    // Kept separately so unbind can still detach the click listener after the target's field is
    // nulled.
    deleteView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDynamicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
