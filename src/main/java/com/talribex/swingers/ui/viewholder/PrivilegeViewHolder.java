/*
 * Fills a privilege row with the item's title and details text; the holder keeps no other state.
 */
package com.talribex.swingers.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.Privilege;
import com.talribex.swingers.util.TextViewUtils;

public class PrivilegeViewHolder extends ResourceViewHolder {
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;

    public PrivilegeViewHolder(View itemView) {
        super(itemView);
    }

    public void bindData(Privilege item) {
        // The item must be non-null; its title and details fields go straight to the two labels.
        TextViewUtils.setText(tvTitle, item.title);
        TextViewUtils.setText(tvDetail, item.details);
    }
}
