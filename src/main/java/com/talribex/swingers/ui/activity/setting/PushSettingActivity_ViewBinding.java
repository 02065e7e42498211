/*
 * Binds seven view fields of PushSettingActivity and routes clicks on the two voice rows to
 * onVoiceVibrateClick and onVoiceVibrateClick2. unbind nulls the fields and detaches both
 * listeners, and it may be called only once.
 */
package com.talribex.swingers.ui.activity.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.widget.SwitchView;

public class PushSettingActivity_ViewBinding implements Unbinder {
  private PushSettingActivity target;

  /**
   * These copies are kept apart from the target's fields because unbind nulls those fields first
   * but still needs the views to remove their listeners.
   */
  private View voiceLayoutView;
  private View voiceLayout2View;

  @UiThread
  public PushSettingActivity_ViewBinding(PushSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mSwNoticeNewMessage = Utils.findRequiredViewAsType(source, R.id.sw_new_message, "field 'mSwNoticeNewMessage'", SwitchView.class);
    target.mSwShowNewMessageDetail = Utils.findRequiredViewAsType(source, R.id.sw_show_new_message_detail, "field 'mSwShowNewMessageDetail'", SwitchView.class);
    target.mShowNewMessageDetailLayout = Utils.findRequiredView(source, R.id.show_new_msg_detail_layout, "field 'mShowNewMessageDetailLayout'");
    target.mShowChatLayout = Utils.findRequiredView(source, R.id.show_chat_layout, "field 'mShowChatLayout'");
    target.mVoiceLabel = Utils.findRequiredView(source, R.id.voice_label, "field 'mVoiceLabel'");
    // The description names both the field and the method, so a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.voice_layout, "field 'mVoiceLayout' and method 'onVoiceVibrateClick'");
    target.mVoiceLayout = view;
    voiceLayoutView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap opens the settings screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceVibrateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_layout2, "field 'mVoiceLayout2' and method 'onVoiceVibrateClick2'");
    target.mVoiceLayout2 = view;
    voiceLayout2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceVibrateClick2();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PushSettingActivity target = this.target;
    // The first unbind clears target, so a second call fails here before touching the
    // already-cleared view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwNoticeNewMessage = null;
    target.mSwShowNewMessageDetail = null;
    target.mShowNewMessageDetailLayout = null;
    target.mShowChatLayout = null;
    target.mVoiceLabel = null;
    target.mVoiceLayout = null;
    target.mVoiceLayout2 = null;

    // Each listener captures target. Removing the listeners drops those references from the views.
    voiceLayoutView.setOnClickListener(null);
    voiceLayoutView = null;
    voiceLayout2View.setOnClickListener(null);
    voiceLayout2View = null;
  }
}
