/*
 * Adds the optional progress bar to the base chat row binding for incoming rows. unbind clears
 * this field first and then calls the base unbind, which clears the shared fields.
 */
package com.talribex.swingers.ui.activity.chat;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class BaseReceiveViewHolder_ViewBinding extends BaseChatViewHolder_ViewBinding {
  private BaseReceiveViewHolder target;

  @UiThread
  public BaseReceiveViewHolder_ViewBinding(BaseReceiveViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // The optional lookup yields null instead of throwing when the layout has no progress_bar.
    target.mProgressBar = Utils.findOptionalViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    BaseReceiveViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;

    super.unbind();
  }
}
