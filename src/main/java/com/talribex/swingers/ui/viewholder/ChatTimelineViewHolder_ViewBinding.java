/*
 * Looks up ChatTimelineViewHolder's four views by id from the item view and releases them on
 * unbind. Every lookup is required, so a layout missing any of these ids fails at binding time.
 * ivLike is kept as a plain View, while the others are cast to their declared types.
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

public class ChatTimelineViewHolder_ViewBinding implements Unbinder {
  private ChatTimelineViewHolder target;

  @UiThread
  public ChatTimelineViewHolder_ViewBinding(ChatTimelineViewHolder target, View source) {
    this.target = target;

    target.ivLike = Utils.findRequiredView(source, R.id.ivLike, "field 'ivLike'");
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvTimelineContent, "field 'tvContent'", TextView.class);
    target.sdvImage = Utils.findRequiredViewAsType(source, R.id.sdvImage, "field 'sdvImage'", SimpleDraweeView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tvSource, "field 'tvSource'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatTimelineViewHolder target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLike = null;
    target.tvContent = null;
    target.sdvImage = null;
    target.tvSource = null;
  }
}
