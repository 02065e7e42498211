/*
 * Text-only feed row: bind lets the parent fill its shared part first, then sets the post content
 * on the DynamicTextView asynchronously.
 */
package com.talribex.swingers.ui.viewholder;

import android.view.View;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.Dynamic;
import com.talribex.swingers.ui.widget.DynamicTextView;
import com.talribex.swingers.util.TextViewUtils;

public class DynamicTextViewHolder extends DynamicUserViewHolder {

    @BindView(R.id.tvContent)
    DynamicTextView tvContent;

    public DynamicTextViewHolder(View v) {
        super(v);
    }

    @Override
    public void bind(Dynamic dynamic, int position) {
        super.bind(dynamic, position);
        TextViewUtils.setTextAsync(tvContent, dynamic.dnm_content);
    }
}
