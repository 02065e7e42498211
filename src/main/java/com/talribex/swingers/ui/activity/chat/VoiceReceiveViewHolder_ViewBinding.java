/*
 * Fills the holder's three voice fields from the row view after the base binder has run. If an id
 * is missing or a view has the wrong type, it fails with a message that names the field. unbind
 * clears these fields and then the base ones; a second unbind throws IllegalStateException because
 * target is already null.
 */
package com.talribex.swingers.ui.activity.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class VoiceReceiveViewHolder_ViewBinding extends BaseReceiveViewHolder_ViewBinding {
  private VoiceReceiveViewHolder target;

  @UiThread
  public VoiceReceiveViewHolder_ViewBinding(VoiceReceiveViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.mIvVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'mIvVoice'", ImageView.class);
    target.mTvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'mTvLength'", TextView.class);
    target.mReadStatusView = Utils.findRequiredView(source, R.id.read_status, "field 'mReadStatusView'");
  }

  @Override
  public void unbind() {
    VoiceReceiveViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvVoice = null;
    target.mTvLength = null;
    target.mReadStatusView = null;

    super.unbind();
  }
}
