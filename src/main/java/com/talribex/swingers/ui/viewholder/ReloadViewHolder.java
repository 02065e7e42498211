/*
 * Holds public references to an icon, a title and a text view for a reload row, and adds no
 * binding logic of its own.
 */
package com.talribex.swingers.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talribex.swingers.R;

public class ReloadViewHolder extends ResourceViewHolder {
    @BindView(R.id.icon)
    public ImageView icon;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvText)
    public TextView tvText;

    /**
     * The bound views are public so callers can fill them.
     */
    protected ReloadViewHolder(View itemView) {
        // Because the constructor is protected, only subclasses or classes in this package can
        // create the holder.
        super(itemView);
    }
}
