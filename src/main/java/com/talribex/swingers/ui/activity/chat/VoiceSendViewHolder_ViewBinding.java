/*
 * Fills the holder's two voice fields from the row view after the base binder has run, failing
 * with a message that names the field if an id is missing or a view has the wrong type. unbind
 * clears them and then the base fields; a second call throws because target is already null.
 */
package com.talribex.swingers.ui.activity.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class VoiceSendViewHolder_ViewBinding extends BaseSendViewHolder_ViewBinding {
  private VoiceSendViewHolder target;

  @UiThread
  public VoiceSendViewHolder_ViewBinding(VoiceSendViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.mIvVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'mIvVoice'", ImageView.class);
    target.mTvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'mTvLength'", TextView.class);
  }

  @Override
  public void unbind() {
    VoiceSendViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvVoice = null;
    target.mTvLength = null;

    super.unbind();
  }
}
