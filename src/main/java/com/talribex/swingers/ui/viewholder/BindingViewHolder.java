/*
 * Base holder that ButterKnife binds to its item view when constructed.
 */
package com.talribex.swingers.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;

public abstract class BindingViewHolder {

    public BindingViewHolder(View itemView) {
        ButterKnife.bind(this, itemView);
    }
}
