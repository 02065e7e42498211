/*
 * Binds the status icon and progress bar of an outgoing row on top of the base chat row binding.
 * On unbind it clears them before the base fields.
 */
package com.talribex.swingers.ui.activity.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class BaseSendViewHolder_ViewBinding extends BaseChatViewHolder_ViewBinding {
  private BaseSendViewHolder target;

  @UiThread
  public BaseSendViewHolder_ViewBinding(BaseSendViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Both views are required here, unlike the optional progress bar for incoming rows; a missing
    // id throws IllegalStateException.
    target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    BaseSendViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvStatus = null;
    target.mProgressBar = null;

    super.unbind();
  }
}
