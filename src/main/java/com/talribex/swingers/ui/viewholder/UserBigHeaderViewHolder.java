/*
 * Fills a profile header from a User: avatar or a default drawable, nickname with VIP color, and
 * age, height and weight tinted by user type. It also shows a credit score as a colored arc and
 * number, VIP and verify badges with labels, gender and orientation icons, and an activity
 * subtitle or its hint. The three colors are read once when the holder is built and reused on
 * every bind. bindHeader expects a non-null user.
 */
package com.talribex.swingers.ui.viewholder;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.logic.user.SexTypeUtils;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.ui.widget.CircleView;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.UserManager;
import com.talribex.swingers.util.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserBigHeaderViewHolder extends BaseViewHolder {
    /**
     * Color passed along with the "cm" and "kg" units of height and weight.
     */
    private int unitColor = ResUtil.getColor(getContext(), R.color.halfWhite);
    private int maleColor = ResUtil.getColor(getContext(), R.color.male);
    private int femaleColor = ResUtil.getColor(getContext(), R.color.femaleColor);

    @BindView(R.id.sdvBackground)
    public SimpleDraweeView mSdvBackground;

    @BindView(R.id.tvHeight)
    TextView mTvHeight;
    @BindView(R.id.tvAge)
    TextView mTvAge;
    @BindView(R.id.tvWeight)
    TextView mTvWeight;
    @BindView(R.id.tvVip)
    TextView mTvVip;
    @BindView(R.id.sdvVip)
    SimpleDraweeView mSdvVip;
    @BindView(R.id.tvVerify)
    TextView mTvVerify;
    @BindView(R.id.sdvVerify)
    SimpleDraweeView mSdvVerify;
    @BindView(R.id.tvActive)
    TextView mTvActive;
    @BindView(R.id.sdvAvatar)
    SimpleDraweeView mAvatar;
    @BindView(R.id.tvUserNickname)
    TextView mTvNickname;
    @BindView(R.id.creditCircle)
    CircleView mCreditCircle;
    @BindView(R.id.tvCredit)
    TextView mTvCredit;
    @BindView(R.id.sdvGender)
    SimpleDraweeView mSdvGender;
    @BindView(R.id.sdvSexOri)
    SimpleDraweeView mSdvSexOri;

    public UserBigHeaderViewHolder(View itemView) {
        super(itemView);
    }

    public void bindHeader(User user) {
        if (TextUtils.isEmpty(user.avatar)) {
            // The default URI is rebuilt on each bind without an avatar, not cached.
            Uri defaultAvatar = ImageLoadUtils.drawableUri(R.drawable.male_default);
            mAvatar.setImageURI(defaultAvatar);
        } else {
            ImageLoadUtils.displayImage(mAvatar, user.avatar);
        }
        TextViewUtils.setText(mTvNickname, user.nickname);
        UserItemViewHolder.applyVipColor(mTvNickname, user);
        TextViewUtils.setText(mTvAge, String.valueOf(user.m_age));
        TextViewUtils.setText(mTvCredit, String.valueOf(user.credit_point));

        int mPoint = user.credit_point;
        // Bands: below 60 is red, 60 to 89 is yellow, and 90 and up is green. For example, 75 is
        // yellow.
        if (mPoint < 60) {
            mCreditCircle.setArcColor(Color.RED);
            mTvCredit.setTextColor(Color.RED);
        } else if (mPoint < 90) {
            mCreditCircle.setArcColor(getColor3(R.color.yellow));
            mTvCredit.setTextColor(getColor3(R.color.yellow));
        } else {
            mCreditCircle.setArcColor(Color.GREEN);
            mTvCredit.setTextColor(Color.GREEN);
        }
        // Dividing by 100f gives a float share, so 75 becomes 0.75 rather than the 0 that integer
        // division would give.
        mCreditCircle.setPercent(user.credit_point/100f);

        // Type 2 uses maleColor and any other type uses femaleColor.
        int bgCL = user.type == 2 ? maleColor : femaleColor;
        mTvHeight.setTextColor(bgCL);
        mTvAge.setTextColor(bgCL);
        mTvWeight.setTextColor(bgCL);

        // mAgeStr holds height and mAtaStr holds weight; for example, m_tall 170 gives "170cm".
        String mAgeStr = user.m_tall + "cm";
        String mAtaStr = user.m_weight + "kg";

        TextViewUtils.highlightMatch(mTvHeight, mAgeStr, "cm", 0.3f, unitColor);
        TextViewUtils.highlightMatch(mTvWeight, mAtaStr, "kg", 0.3f, unitColor);

        // Each badge pairs a drawable with a string resource, chosen by isVip or isVerify.
        boolean  vipFlag = user.isVip();
        if (vipFlag) {
            ImageLoadUtils.setDrawableImage(mSdvVip, R.drawable.vip_yellow);
            TextViewUtils.setTextRes(mTvVip, R.string.vip);
        } else {
            ImageLoadUtils.setDrawableImage(mSdvVip, R.drawable.vip_gray);
            TextViewUtils.setTextRes(mTvVip, R.string.un_vip);
        }

        boolean verifyFlag = user.isVerify();
        if (verifyFlag) {
            ImageLoadUtils.setDrawableImage(mSdvVerify, R.drawable.verify_blue);
            TextViewUtils.setTextRes(mTvVerify, R.string.verify);
        } else {
            ImageLoadUtils.setDrawableImage(mSdvVerify, R.drawable.verify_gray);
            TextViewUtils.setTextRes(mTvVerify, R.string.un_verify);
        }

        // One flag drives both the gender icon and the orientation choice below.
        boolean genderFlag = SexTypeUtils.isFemaleUser(user);
        if (genderFlag) {
            ImageLoadUtils.setDrawableImage(mSdvGender, R.drawable.women_gray);
        } else {
            ImageLoadUtils.setDrawableImage(mSdvGender, R.drawable.man_gray);
        }

        // 0 repeats the user's own gender icon, 1 shows the other gender's icon, and 2 shows a
        // separate drawable. Any other value leaves mSdvSexOri as it was.
        switch (user.sexual_ori){
            case 0:
                if(genderFlag){
                    ImageLoadUtils.setDrawableImage(mSdvSexOri, R.drawable.women_gray);
                }else{
                    ImageLoadUtils.setDrawableImage(mSdvSexOri, R.drawable.man_gray);
                }
                break;
            case 1:
                if(genderFlag){
                    ImageLoadUtils.setDrawableImage(mSdvSexOri, R.drawable.man_gray);
                }else{
                    ImageLoadUtils.setDrawableImage(mSdvSexOri, R.drawable.women_gray);
                }
                break;
            case 2:
                ImageLoadUtils.setDrawableImage(mSdvSexOri, R.drawable.shuangxing_gray);
                break;
        }

        ViewUtils.setTextOrHint(mTvActive, UserManager.getInstance().getUserSubtitle(user));
    }
}
