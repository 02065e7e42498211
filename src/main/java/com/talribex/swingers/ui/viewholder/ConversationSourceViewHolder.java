/*
 * Row showing where a conversation came from: bindSource sets the caption, and hide and show
 * toggle the visibility of the whole item view.
 */
package com.talribex.swingers.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.ViewUtils;

/**
 * 聊天来源ViewHolder
 */

public class ConversationSourceViewHolder extends ResourceViewHolder {

    @BindView(R.id.tvSource)
    TextView tvSource;

    /**
     * This is the item view itself, so hiding it hides the entire row, not just the caption.
     */
    View container;

    public ConversationSourceViewHolder(View itemView) {
        super(itemView);
        this.container = itemView;
    }

    public void bindSource(String source) {
        TextViewUtils.setText(tvSource, source);
    }

    /**
     * The visibility flip goes through ViewUtils, so the holder stays bound while hidden.
     */
    public void hide() {
        ViewUtils.setVisibleState(container, false);
    }

    public void show() {
        ViewUtils.setVisibleState(container, true);
    }
}
