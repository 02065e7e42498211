/*
 * Shows a partner summary inside a container view. When there is no partner, bindData hides the
 * whole container. Otherwise it shows a circular avatar, bordered in a color chosen by partner
 * type, and a line of age and education text. The avatar alone is hidden when the partner has no
 * avatar URL, while the text is set for every non-null partner.
 */
package com.talribex.swingers.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.Partner;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.ViewUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

public class PartnerViewHolder extends ResourceViewHolder {
    /**
     * Static, so the border width is resolved once, when the class is first loaded, and shared by
     * all instances.
     */
    private static final float borderWidth = ResUtil.getDimensionPixelSize2(R.dimen.partner_avatar_border_width);
    @BindView(R.id.partnerText)
    TextView partnerText;
    @BindView(R.id.partnerAvatar)
    SimpleDraweeView sdvAvatar;

    /**
     * Kept so the whole partner block can be shown or hidden. For a null partner nothing else is
     * touched, so the avatar and text keep their previous values while hidden.
     */
    private View container;

    public PartnerViewHolder(View container) {
        super(container);
        this.container = container;
    }

    /**
     * Type 2 picks the partner_male color; any other type gets partner_female.
     */
    private int getBorderColor(Partner partner) {
        if (partner.type == 2) { // 男性
            return ResUtil.getColor4(getContext2(), R.color.partner_male);
        } else {
            return ResUtil.getColor4(getContext2(), R.color.partner_female);
        }
    }

    private String getInfoText(Partner partner) {
        // For age 30 this gives "30", then the year_of_age string, a space and m_edu. A null m_edu
        // appears as the text "null".
        return partner.m_age + ResUtil.getString3(R.string.year_of_age) + " " + partner.m_edu;
    }

    public void bindData(Partner partner) {
        if (partner == null) {
            ViewUtils.setVisibleState(container, false);
        } else {
            ViewUtils.setVisibleState(container, true);
            if (TextUtils.isEmpty(partner.avatar)) {
                ViewUtils.setVisibleState(sdvAvatar, false);
            } else {
                ViewUtils.setVisibleState(sdvAvatar, true);
                // The rounding params are rebuilt on each bind so the border color follows the
                // current partner's type when the view is recycled.
                RoundingParams roundingParams = RoundingParams.asCircle();
                roundingParams.setBorder(getBorderColor(partner), borderWidth);
                sdvAvatar.getHierarchy().setRoundingParams(roundingParams);
                ImageLoadUtils.displayImage(sdvAvatar, partner.avatar);
            }
            TextViewUtils.setText(partnerText, getInfoText(partner));
        }
    }
}
