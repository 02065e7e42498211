/*
 * Wires a StrangerItemViewHolder to its row. The constructor finds the four text views by id and
 * fails if any is missing or of the wrong type. Taps on tvStatus go through a click listener that
 * filters rapid repeats and then calls onChatClick. unbind clears those fields and the listener,
 * and may run only once.
 */
package com.talribex.swingers.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class StrangerItemViewHolder_ViewBinding implements Unbinder {
  private StrangerItemViewHolder target;

  private View tvStatusView;

  @UiThread
  public StrangerItemViewHolder_ViewBinding(final StrangerItemViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvBase = Utils.findRequiredViewAsType(source, R.id.tvBase, "field 'tvBase'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.tvContract = Utils.findRequiredViewAsType(source, R.id.tvContract, "field 'tvContract'", TextView.class);
    // One view serves as both the tvStatus field and the click source, so it is also kept in
    // tvStatusView for unbind to detach the listener.
    view = Utils.findRequiredView(source, R.id.tvStatus, "field 'tvStatus' and method 'onChatClick'");
    target.tvStatus = Utils.castView(view, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    tvStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChatClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StrangerItemViewHolder target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBase = null;
    target.tvLocation = null;
    target.tvContract = null;
    target.tvStatus = null;

    tvStatusView.setOnClickListener(null);
    tvStatusView = null;
  }
}
