/*
 * Base holder that binds its annotated fields with ButterKnife and keeps the item view's Context,
 * so subclasses can reach resources and colors through it.
 */
package com.talribex.swingers.ui.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

public abstract class ResourceViewHolder {
    /**
     * Set only in the constructor, so every getter works against the item view's context.
     */
    private Context context;

    public ResourceViewHolder(View itemView) {
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    public int getColor2(int resId) {
        return getResources().getColor(resId);
    }

    public Context getContext2() {
        return context;
    }

    public Resources getResources() {
        return context.getResources();
    }
}
