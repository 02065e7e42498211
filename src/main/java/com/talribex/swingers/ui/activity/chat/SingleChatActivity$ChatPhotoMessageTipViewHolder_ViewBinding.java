/*
 * Fills the three view fields of SingleChatActivity's photo tip holder: tvText from id text,
 * btnKnow from btn_know and btnBrowse from btn_browse. Each view is looked up in source and cast
 * to its type by Butterknife's findRequiredViewAsType, which throws if the id is missing. unbind
 * drops the target reference first, then nulls the three fields, so a second call finds target
 * null and throws IllegalStateException.
 */
package com.talribex.swingers.ui.activity.chat;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.talribex.swingers.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SingleChatActivity$ChatPhotoMessageTipViewHolder_ViewBinding implements Unbinder {
  private SingleChatActivity.ChatPhotoMessageTipViewHolder target;

  @UiThread
  public SingleChatActivity$ChatPhotoMessageTipViewHolder_ViewBinding(SingleChatActivity.ChatPhotoMessageTipViewHolder target,
      View source) {
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.text, "field 'tvText'", TextView.class);
    target.btnKnow = Utils.findRequiredViewAsType(source, R.id.btn_know, "field 'btnKnow'", Button.class);
    target.btnBrowse = Utils.findRequiredViewAsType(source, R.id.btn_browse, "field 'btnBrowse'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleChatActivity.ChatPhotoMessageTipViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.btnKnow = null;
    target.btnBrowse = null;
  }
}
