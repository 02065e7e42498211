/*
 * Abstract feed row that subclasses fill from a Dynamic and its position through bind, keeping the
 * base click-to-position callback.
 */
package com.talribex.swingers.ui.viewholder;

import android.view.View;

import com.talribex.swingers.model.entity.Dynamic;

public abstract class DynamicItemViewHolder extends BaseViewHolder {

    public DynamicItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Dynamic associate, int position);
}
