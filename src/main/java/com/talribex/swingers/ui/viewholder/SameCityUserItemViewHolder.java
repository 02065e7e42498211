/*
 * Builds a same-city member row from two inner holders. One covers the whole item view for the
 * member's own details, and the other covers the partner layout. bindData hands the user to the
 * first and the partner to the second.
 */
package com.talribex.swingers.ui.viewholder;

import android.view.View;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.Partner;
import com.talribex.swingers.model.entity.User;

/**
 * 同城会员, PARTNER.
 */
public class SameCityUserItemViewHolder extends BindingViewHolder {

    @BindView(R.id.partnerLayout)
    View partnerLayout;

    private RegisterUserItemViewHolder userHolder;
    private PartnerViewHolder partnerHolder;

    public SameCityUserItemViewHolder(View itemView) {
        super(itemView);
        userHolder = new RegisterUserItemViewHolder(itemView);
        // partnerLayout must already be bound when super(itemView) returns. A null partner passed
        // to bindData later hides this layout.
        partnerHolder = new PartnerViewHolder(partnerLayout);
    }

    public void bindData(User user, Partner partner) {
        userHolder.bindData(user);
        partnerHolder.bindData(partner);
    }
}
