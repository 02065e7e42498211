/*
 * Wires a ChatItemViewHolder to the six ViewStub bubbles of its row. The constructor looks each
 * stub up by id in the row view and stores it in the matching field of the holder. Later, unbind
 * sets every one of those fields back to null, and it can run only once for each binding.
 */
package com.talribex.swingers.ui.activity.chat;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

/**
 * Binds the six bubble stubs of a chat row.
 */
public class ChatItemViewHolder_ViewBinding implements Unbinder {
    private ChatItemViewHolder target;

    @UiThread
    public ChatItemViewHolder_ViewBinding(ChatItemViewHolder target, View source) {
        this.target = target;

        // Throws if the row has no view with this id or that view is not a ViewStub; the quoted
        // field name appears in that error.
        target.mLayoutSendText = Utils.findRequiredViewAsType(source, R.id.layout_send_text, "field 'mLayoutSendText'", ViewStub.class);
        target.mLayoutReceivedText = Utils.findRequiredViewAsType(source, R.id.layout_received_text, "field 'mLayoutReceivedText'", ViewStub.class);
        target.mLayoutSendVoice = Utils.findRequiredViewAsType(source, R.id.layout_send_voice, "field 'mLayoutSendVoice'", ViewStub.class);
        target.mLayoutReceivedVoice = Utils.findRequiredViewAsType(source, R.id.layout_received_voice, "field 'mLayoutReceivedVoice'", ViewStub.class);
        target.mLayoutSendImage = Utils.findRequiredViewAsType(source, R.id.layout_send_image, "field 'mLayoutSendImage'", ViewStub.class);
        target.mLayoutReceivedImage = Utils.findRequiredViewAsType(source, R.id.layout_received_image, "field 'mLayoutReceivedImage'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatItemViewHolder target = this.target;
        // Because target is cleared first, a second unbind fails here rather than touching the
        // holder again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the holder's references to the row's stubs.
        target.mLayoutSendText = null;
        target.mLayoutReceivedText = null;
        target.mLayoutSendVoice = null;
        target.mLayoutReceivedVoice = null;
        target.mLayoutSendImage = null;
        target.mLayoutReceivedImage = null;
    }
}
