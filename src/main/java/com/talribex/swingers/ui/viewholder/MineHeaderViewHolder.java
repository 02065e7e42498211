/*
 * Shows the signed-in user's header card with nickname in VIP colour, own and partner age badges,
 * avatar and verify icon. bind takes the user to display. A tap on the card reads the current user
 * at that moment rather than the bound one: if that user has a nickname their profile opens on the
 * top activity, and otherwise a default dialog is shown. The views are assigned by
 * MineHeaderViewHolder_ViewBinding.
 */
package com.talribex.swingers.ui.viewholder;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.Partner;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.ui.listener.SafeClickListener;
import com.talribex.swingers.util.ActivityStack;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.UserChecks;
import com.talribex.swingers.util.UserManager;
import com.talribex.swingers.util.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class MineHeaderViewHolder extends ResourceViewHolder {

    @BindView(R.id.sdv_avatar)
    SimpleDraweeView mAvatar;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_female)
    TextView tvFemale;
    @BindView(R.id.tv_male)
    TextView tvMale;
    @BindView(R.id.tv_partner_female)
    TextView tvPartnerFemale;
    @BindView(R.id.tv_partner_male)
    TextView tvPartnerMale;
    @BindView(R.id.sdv_verify)
    SimpleDraweeView sdvVerify;

    /**
     * Default avatar URI, built on the first empty avatar and reused afterwards.
     */
    Uri defaultAvatar;

    public MineHeaderViewHolder(View itemView) {
        super(itemView);
        // SafeClickListener passes only the view id to onViewClicked; the handler ignores it
        // because the whole card is one target.
        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onViewClicked(int viewId) {
                Activity activity = ActivityStack.getInstance().getTopActivity();
                User user = UserManager.getInstance().getCurrentUser();
                // The check uses UserManager's current user, so a bind with a different User does
                // not change where the tap leads.
                if (UserChecks.hasNickname(user)) {
                    IntentUtils.openUserProfile(activity, user);
                } else {
                    DialogUtil.showDefaultDialog(activity);
                }
            }
        });
    }

    /**
     * Precondition: me is non-null. Every badge and icon is set on each call, so calling it again
     * after a profile edit fully refreshes the header.
     */
    public void bind(User me) {
        TextViewUtils.setText(mTvNickname, me.nickname);
        UserItemViewHolder.applyVipColor(mTvNickname, me);

        // Type 2 shows the age in tvMale and hides tvFemale; any other type does the reverse.
        if (me.type == 2) {
            TextViewUtils.setText(tvMale, String.valueOf(me.m_age));
            ViewUtils.setVisibleState(tvMale, true);
            ViewUtils.setVisibleState(tvFemale, false);
        } else {
            TextViewUtils.setText(tvFemale, String.valueOf(me.m_age));
            ViewUtils.setVisibleState(tvFemale, true);
            ViewUtils.setVisibleState(tvMale, false);
        }

        // Null or empty avatar falls back to the bundled default drawable.
        if (TextUtils.isEmpty(me.avatar)) {
            if (defaultAvatar == null) {
                defaultAvatar = ImageLoadUtils.drawableUri(R.drawable.default_avatar);
            }
            mAvatar.setImageURI(defaultAvatar);
        } else {
            ImageLoadUtils.displayImage(mAvatar, me.avatar);
        }

        Partner partner = me.partner;
        // Without a partner, both partner badges are hidden; with one, only the badge for the
        // partner's type is shown.
        if (partner == null) {
            ViewUtils.setVisibleState(tvPartnerFemale, false);
            ViewUtils.setVisibleState(tvPartnerMale, false);
        } else {
            if (partner.type == 2) {
                TextViewUtils.setText(tvPartnerMale, String.valueOf(partner.m_age));
                ViewUtils.setVisibleState(tvPartnerFemale, false);
                ViewUtils.setVisibleState(tvPartnerMale, true);
            } else {
                TextViewUtils.setText(tvPartnerFemale, String.valueOf(partner.m_age));
                ViewUtils.setVisibleState(tvPartnerFemale, true);
                ViewUtils.setVisibleState(tvPartnerMale, false);
            }
        }

        ViewUtils.setVisibleState(sdvVerify, me.isVerify());
    }

}
