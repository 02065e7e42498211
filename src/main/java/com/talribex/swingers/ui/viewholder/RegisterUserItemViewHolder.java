/*
 * Fills a member row with six parts: the nickname with VIP coloring, a relative registration time,
 * an education and work line, the age in the male or female label by user type, the avatar with a
 * default fallback, and a verification badge. Every view is written on each bind, so a recycled
 * row carries nothing over from the previous user.
 */
package com.talribex.swingers.ui.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.util.DateUtils;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 注册会员, 并显示注册时间.
 */
public class RegisterUserItemViewHolder extends BindingViewHolder {
    @BindView(R.id.sdvAvatar)
    SimpleDraweeView sdvAvatar;
    @BindView(R.id.sdvVerify)
    SimpleDraweeView sdvVerify;
    @BindView(R.id.tvNickname)
    TextView tvNickname;
    @BindView(R.id.tvFemale)
    TextView tvFemale;
    @BindView(R.id.tvMale)
    TextView tvMale;
    @BindView(R.id.text)
    TextView tvText;
    @BindView(R.id.time)
    TextView tvTime;

    /**
     * Built the first time a user without an avatar is bound, then reused for later binds of this
     * holder.
     */
    Uri defaultAvatarUri;

    public RegisterUserItemViewHolder(View itemView) {
        super(itemView);
    }

    public void bindData(User user) {
        TextViewUtils.setText(tvNickname, user.nickname);
        UserItemViewHolder.applyVipColor(tvNickname, user);

        String time = "";
        // If parsing reg_date or formatting it fails for any reason, time stays empty. The time
        // label is then cleared instead of the bind stopping.
        try {
            time = String.format("%s注册", DateUtils.formatRelativeTime(DateUtils.parseDate(user.reg_date)));
        } catch (Exception e) {
            // ignore exception
        }
        TextViewUtils.setText(tvTime, time);

        // Joins education and work. Both present gives "edu work", education alone gives "edu "
        // with a trailing space, work alone gives "work", and neither gives an empty label.
        StringBuilder builder = new StringBuilder();
        String edu = user.m_edu;
        if (edu != null) {
            builder.append(edu);
            builder.append(" ");
        }
        String work = user.m_work;
        if (work != null) {
            builder.append(work);
        }
        TextViewUtils.setText(tvText, builder.toString());

        // Type 2 uses the male label and every other value the female one. Both visibilities are
        // set each time.
        if (user.type == 2) {
            TextViewUtils.setText(tvMale, String.valueOf(user.m_age));
            ViewUtils.setVisibleState(tvMale, true);
            ViewUtils.setVisibleState(tvFemale, false);
        } else {
            TextViewUtils.setText(tvFemale, String.valueOf(user.m_age));
            ViewUtils.setVisibleState(tvFemale, true);
            ViewUtils.setVisibleState(tvMale, false);
        }

        if (TextUtils.isEmpty(user.avatar)) {
            if (defaultAvatarUri == null) {
                defaultAvatarUri = ImageLoadUtils.drawableUri(R.drawable.default_avatar);
            }
            sdvAvatar.setImageURI(defaultAvatarUri);
        } else {
            ImageLoadUtils.displayImage(sdvAvatar, user.avatar);
        }
        ViewUtils.setVisibleState(sdvVerify, user.isVerify());
    }

}
