/*
 * Shows one nearby activity in a list row. bindData stores the activity and a user id, loads the
 * picture, and fills the title, sponsor and distance text. It also shows one of two age labels for
 * the sponsor and one for the sponsor's partner. The click listener is set once in the constructor
 * and reads the fields that bindData last stored, so a click before any bind does nothing. On
 * click, an activity whose act_id equals the stored userId opens its detail screen directly; any
 * other activity opens only after the current user passes the VIP and verification options.
 */
package com.talribex.swingers.ui.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.Act;
import com.talribex.swingers.model.entity.Partner;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.util.ActivityStack;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.UserManager;
import com.talribex.swingers.util.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class NearbyActViewHolder extends BindingViewHolder {
    @BindView(R.id.sdvPicture)
    SimpleDraweeView sdvPicture;
    @BindView(R.id.tvActTitle)
    TextView tvActTitle;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvSponsor)
    TextView tvSponsor;
    @BindView(R.id.tvFemale)
    TextView tvFemale;
    @BindView(R.id.tvMale)
    TextView tvMale;
    @BindView(R.id.tvPartnerMale)
    TextView tvPartnerMale;
    @BindView(R.id.tvPartnerFemale)
    TextView tvPartnerFemale;

    /**
     * Set by bindData and read by the click listener, which compares it with act.act_id to decide
     * whether to skip the access checks.
     */
    String userId;
    Act act;

    public NearbyActViewHolder(View itemView) {
        super(itemView);
        // One listener per holder is reused across rebinds. It reads the act and userId fields at
        // click time instead of capturing them, so it always acts on the latest bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (act != null) {
                    // Dialogs and the detail screen open from whichever activity is on top of
                    // ActivityStack, not from the row view's own context.
                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    if (act.act_id.equals(userId)) {
                        IntentUtils.openActDetail(activity, act);
                    } else {
                        User user = UserManager.getInstance().getCurrentUser();
                        // The checks run in order. A positive option_refuse_no_pay stops a non-VIP
                        // user with the pay dialog ("open to VIP users") before verification is
                        // checked, so a user who is neither VIP nor verified sees only that
                        // dialog. A zero or negative option lets the next check run.
                        if (act.option_refuse_no_pay > 0 && !user.isVip()) {
                            DialogUtil.showPayInfoDialog(activity, "该活动向VIP用户开放");
                        } else if (act.option_refuse_no_verify > 0 && !user.isVerify()) {
                            DialogUtil.showVerifyPrompt(activity, "该活动向认证用户开放");
                        } else {
                            IntentUtils.openActDetail(activity, act);
                        }
                    }
                }
            }
        });
    }

    public void bindData(Act act, String userId) {
        this.act = act;
        this.userId = userId;
        ImageLoadUtils.displayImage(sdvPicture, act.picture);
        TextViewUtils.setText(tvActTitle, "活动：" + act.title);
        // The title and sponsor labels are prefixed "Activity:" and "Sponsor:". This line reads
        // act.sponsor, so every bound activity needs a sponsor, and the same sponsor drives the
        // age labels below.
        TextViewUtils.setText(tvSponsor, "发起者：" + act.sponsor.nickname);
        String distance = UserManager.getInstance().getActDistanceText(act);
        TextViewUtils.setText(tvDistance, distance);

        User sponsor = act.sponsor;
        // Type 2 puts the age in the male label; any other type, including 0, uses the female
        // label. Each branch sets both visibilities because a recycled row may still show the
        // other label from a prior bind.
        if (sponsor.type == 2) {
            TextViewUtils.setText(tvMale, String.valueOf(sponsor.m_age));
            ViewUtils.setVisibleState(tvMale, true);
            ViewUtils.setVisibleState(tvFemale, false);
        } else {
            TextViewUtils.setText(tvFemale, String.valueOf(sponsor.m_age));
            ViewUtils.setVisibleState(tvFemale, true);
            ViewUtils.setVisibleState(tvMale, false);
        }
        Partner partner = act.sponsor.partner;
        // With no partner, both partner labels are hidden. Otherwise the same type-2 rule used for
        // the sponsor picks one label and hides the other.
        if (partner == null) {
            ViewUtils.setVisibleState(tvPartnerMale, false);
            ViewUtils.setVisibleState(tvPartnerFemale, false);
        } else if (partner.type == 2) {
            TextViewUtils.setText(tvPartnerMale, String.valueOf(partner.m_age));
            ViewUtils.setVisibleState(tvPartnerMale, true);
            ViewUtils.setVisibleState(tvPartnerFemale, false);
        } else {
            TextViewUtils.setText(tvPartnerFemale, String.valueOf(partner.m_age));
            ViewUtils.setVisibleState(tvPartnerMale, false);
            ViewUtils.setVisibleState(tvPartnerFemale, true);
        }
    }
}
