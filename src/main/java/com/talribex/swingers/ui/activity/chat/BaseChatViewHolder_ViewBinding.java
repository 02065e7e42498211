/*
 * Binds the avatar and timestamp views of a chat row into a BaseChatViewHolder and clears them on
 * unbind. Subclass bindings call this constructor first and this unbind last, so these fields are
 * set before theirs and cleared after theirs.
 */
package com.talribex.swingers.ui.activity.chat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talribex.swingers.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class BaseChatViewHolder_ViewBinding implements Unbinder {
  private BaseChatViewHolder target;

  @UiThread
  public BaseChatViewHolder_ViewBinding(BaseChatViewHolder target, View source) {
    this.target = target;

    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", SimpleDraweeView.class);
    target.mTvTimestamp = Utils.findRequiredViewAsType(source, R.id.tv_timestamp, "field 'mTvTimestamp'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseChatViewHolder target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mTvTimestamp = null;
  }
}
