/*
 * Binds the single tvSource field of ConversationSourceViewHolder by id, failing if the layout
 * lacks it, and nulls the field on unbind.
 */
package com.talribex.swingers.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class ConversationSourceViewHolder_ViewBinding implements Unbinder {
  private ConversationSourceViewHolder target;

  @UiThread
  public ConversationSourceViewHolder_ViewBinding(ConversationSourceViewHolder target, View source) {
    this.target = target;

    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tvSource, "field 'tvSource'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationSourceViewHolder target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSource = null;
  }
}
