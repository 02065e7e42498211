package com.talribex.swingers.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.ViewUtils2;

/**
 * 聊天来源ViewHolder
 */

public class ConversationSourceViewHolder extends ResourceViewHolder {

    @BindView(R.id.tvSource)
    TextView tvSource;

    View container;

    public ConversationSourceViewHolder(View itemView) {
        super(itemView);
        // The item view itself is the container, so hide and show toggle the whole row.
        this.container = itemView;
    }

    public void bindSource(String source) {
        TextViewUtils.setText(tvSource, source);
    }

    /**
     * The visibility flip goes through ViewUtils2, so the holder stays bound while hidden.
     */
    public void hide() {
        ViewUtils2.setVisibleState(container, false);
    }

    public void show() {
        ViewUtils2.setVisibleState(container, true);
    }
}
