/*
 * Fills a user list row from a User. The nickname is colored by VIP status, and the active time
 * and distance text come from UserManager. Education and work are joined by a space, and the age
 * goes into the male or female label depending on type. The avatar falls back to a default that is
 * built lazily, and an optional verification badge is shown or hidden. Static color helpers are
 * usable by other callers, and the row can toggle a border when its view supports one.
 */
package com.talribex.swingers.ui.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.ui.widget.Borderable;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.UserManager;
import com.talribex.swingers.util.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * View holder for a user item.
 */
public class UserItemViewHolder extends BindingViewHolder {

    @BindView(R.id.avatar)
    SimpleDraweeView sdvAvatar;

    /**
     * Nullable because a layout may lack sdv_verify; bind skips the badge when it is null.
     */
    @Nullable
    @BindView(R.id.sdv_verify)
    SimpleDraweeView sdvVerify;

    @BindView(R.id.nickname_tv)
    TextView tvNickname;

    @BindView(R.id.tv_female)
    TextView tvFemale;

    @BindView(R.id.tv_male)
    TextView tvMale;

    @BindView(R.id.text)
    TextView tvText;

    @BindView(R.id.time)
    TextView tvTime;

    @BindView(R.id.tv_distance)
    TextView tvDistance;

    // -- resources
    Uri defaultAvatar;

    // ---------------------------------------------------------------------------------------------
    View itemView;

    public UserItemViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    /**
     * Picks the VIP or the normal text color; user must be non-null.
     */
    public static void applyVipColor(TextView textView, User user) {
        if (user.isVip()) {
            textView.setTextColor(ResUtil.getColor4(textView.getContext(), R.color.text_vip));
        } else {
            textView.setTextColor(ResUtil.getColor4(textView.getContext(), R.color.text_normal));
        }
    }

    /**
     * Same two colors as applyVipColor, but chosen by a plain flag.
     */
    public static void applyFlagColor(TextView textView, boolean highlight) {
        if (highlight) {
            textView.setTextColor(ResUtil.getColor4(textView.getContext(), R.color.text_vip));
        } else {
            textView.setTextColor(ResUtil.getColor4(textView.getContext(), R.color.text_normal));
        }
    }

    public void bind(User user) {
        // nick name
        TextViewUtils.setText(tvNickname, user.nickname);
        applyVipColor(tvNickname, user);

        // active time
        String timeText = UserManager.getInstance().getActiveTimeText(user);
        TextViewUtils.setText(tvTime, timeText);

        // distance text
        String distanceText = UserManager.getInstance().getDistanceText(user);
        TextViewUtils.setText(tvDistance, distanceText);

        // education and profession
        StringBuilder text = new StringBuilder();
        // Example: edu BSc and work Engineer give "BSc Engineer"; with only edu the text keeps a
        // trailing space, and with neither it is empty.
        if (user.m_edu != null) {
            text.append(user.m_edu);
            text.append(" ");
        }
        if (user.m_work != null) {
            text.append(user.m_work);
        }
        TextViewUtils.setText(tvText, text.toString());

        // gender
        if (user.type == 2) {
            // Type 2 puts the age in tvMale and hides tvFemale; any other type value uses tvFemale
            // and hides tvMale.
            TextViewUtils.setText(tvMale, String.valueOf(user.m_age));
            ViewUtils.setVisibleState(tvMale, true);
            ViewUtils.setVisibleState(tvFemale, false);
        } else {
            TextViewUtils.setText(tvFemale, String.valueOf(user.m_age));
            ViewUtils.setVisibleState(tvFemale, true);
            ViewUtils.setVisibleState(tvMale, false);
        }

        // avatar
        if (TextUtils.isEmpty(user.avatar)) {
            // The default avatar Uri is built once per holder and reused on later binds.
            if (defaultAvatar == null) {
                defaultAvatar = ImageLoadUtils.drawableUri(R.drawable.default_avatar);
            }
            sdvAvatar.setImageURI(defaultAvatar);
        } else {
            ImageLoadUtils.displayImage(sdvAvatar, user.avatar);
        }

        // verify
        if (sdvVerify != null) {
            // Visibility is reset on every bind, so a recycled row does not keep a previous user's
            // badge.
            ViewUtils.setVisibleState(sdvVerify, user.isVerify());
        }
    }

    public void setBorderVisible3(boolean visible) {
        // Only views implementing Borderable have a border; for any other view this does nothing.
        if (itemView instanceof Borderable) {
            ((Borderable) itemView).setBorderVisible(visible);
        }
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        itemView.setOnClickListener(clickListener);
    }
}
