/*
 * Fills the four view fields of SingleChatActivity's screenshot tip holder: tvText from id text,
 * btnNext from btn_next, btnKnow from btn_know and btnNoTip from btn_not_prompt. Each view is
 * found in source and cast through Butterknife's findRequiredViewAsType, which throws when an id
 * is absent. unbind clears target before nulling the fields, so calling it again throws
 * IllegalStateException.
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

public class SingleChatActivity$ChatTipViewHolder_ViewBinding implements Unbinder {
  private SingleChatActivity.ChatTipViewHolder target;

  @UiThread
  public SingleChatActivity$ChatTipViewHolder_ViewBinding(SingleChatActivity.ChatTipViewHolder target,
      View source) {
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.text, "field 'tvText'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.btnKnow = Utils.findRequiredViewAsType(source, R.id.btn_know, "field 'btnKnow'", Button.class);
    target.btnNoTip = Utils.findRequiredViewAsType(source, R.id.btn_not_prompt, "field 'btnNoTip'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleChatActivity.ChatTipViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.btnNext = null;
    target.btnKnow = null;
    target.btnNoTip = null;
  }
}
