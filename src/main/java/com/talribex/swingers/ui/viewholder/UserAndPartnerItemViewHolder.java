/*
 * Composes two holders over one row: a UserItemViewHolder on the whole item view and a
 * PartnerViewHolder on partnerLayout. One call binds both the user and the partner.
 */
package com.talribex.swingers.ui.viewholder;

import android.view.View;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.Partner;
import com.talribex.swingers.model.entity.User;

public class UserAndPartnerItemViewHolder extends BindingViewHolder {
    @BindView(R.id.partnerLayout)
    View partnerLayout;

    private UserItemViewHolder userViewHolder;
    private PartnerViewHolder partnerViewHolder;

    public UserAndPartnerItemViewHolder(View itemView) {
        super(itemView);
        userViewHolder = new UserItemViewHolder(itemView);
        // partnerLayout is read here, so it must already be bound when super returns.
        partnerViewHolder = new PartnerViewHolder(partnerLayout);
    }

    public void bindUserAndPartner(User user, Partner partner) {
        userViewHolder.bind(user);
        partnerViewHolder.bindData(partner);
    }
}
