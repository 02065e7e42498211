/*
 * Binds TextReceiveViewHolder's content view, the required id content cast to ChatTextView, after
 * the base bindings; unbind clears it and throws if the bindings were already cleared.
 */
package com.talribex.swingers.ui.activity.chat;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.talribex.swingers.ui.widget.ChatTextView;
import com.google.android.material.R;

public class TextReceiveViewHolder_ViewBinding extends BaseReceiveViewHolder_ViewBinding {
    private TextReceiveViewHolder target;

    @UiThread
    public TextReceiveViewHolder_ViewBinding(TextReceiveViewHolder target, View source) {
        super(target, source);

        this.target = target;

        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mTvContent'", ChatTextView.class);
    }

    @Override
    public void unbind() {
        TextReceiveViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first makes a second unbind call throw.
        this.target = null;

        target.mTvContent = null;

        super.unbind();
    }
}
