/*
 * Base for the app's list rows. The constructor caches the item view's Context, binds the
 * subclass's annotated view fields through ButterKnife and makes the whole row clickable. A click
 * goes to an optional PositionChangeListener as the row's layout position. The other helpers
 * resolve colors, drawables and Resources through the cached Context.
 */
package com.talribex.swingers.ui.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.talribex.swingers.ui.listener.PositionChangeListener;

/**
 * 支持点击时回调 {@code position} 的 {@link RecyclerView.ViewHolder}
 */

public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context context;
    PositionChangeListener listener;

    public BaseViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // ButterKnife binds against the runtime subclass, so subclass view fields are already set
        // by the time a subclass constructor body runs after super().
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }

    public int getColor3(int id) {
        return getResources().getColor(id);
    }

    public Context getContext() {
        return context;
    }

    public Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    public Resources getResources() {
        return context.getResources();
    }

    public void setListener(PositionChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click is ignored. getLayoutPosition is the position the user
        // currently sees, which can differ from the adapter position while layout updates are
        // pending.
        if (listener != null) {
            listener.onPositionChanged(getLayoutPosition());
        }
    }
}
