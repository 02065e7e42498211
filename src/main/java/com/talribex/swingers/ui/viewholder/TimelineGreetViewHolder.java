/*
 * Renders one greeting row: the sender's avatar, nickname with VIP color, relative time, distance,
 * verify badge, and age badges for the user and an optional partner. It then shows either a like
 * icon or the greeting text, and either the first thumbnail of the linked post or the source text.
 * bindGreet keeps the sender in a field. The avatar click listener, set once in the constructor,
 * reads that field at click time to open the profile.
 */
package com.talribex.swingers.ui.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.Partner;
import com.talribex.swingers.model.entity.TimelineGreet;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.util.ActivityStack;
import com.talribex.swingers.util.DateUtils;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.UserManager;
import com.talribex.swingers.util.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;

public class TimelineGreetViewHolder extends BindingViewHolder {
    @BindView(R.id.sdvAvatar)
    SimpleDraweeView sdvAvatar;
    @BindView(R.id.tvNickname)
    TextView tvNickname;
    @BindView(R.id.tvFemale)
    TextView tvFemale;
    @BindView(R.id.tvMale)
    TextView tvMale;
    @BindView(R.id.tvPartnerFemale)
    TextView tvPartnerFemale;
    @BindView(R.id.tvPartnerMale)
    TextView tvPartnerMale;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvSource)
    TextView tvSource;
    @BindView(R.id.sdvImage)
    SimpleDraweeView sdvImage;
    @BindView(R.id.ivLike)
    View ivLike;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.sdvVerify)
    SimpleDraweeView sdvVerify;

    private User user;

    /**
     * Built lazily on the first bind without an avatar and reused by later binds of the same
     * holder.
     */
    private Uri defaultAvatar;

    public TimelineGreetViewHolder(View itemView) {
        super(itemView);

        // Runs after super, so sdvAvatar must already be bound by then. The listener reads user on
        // each click, so it follows the latest bind and ignores taps before the first one.
        sdvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    IntentUtils.openUserProfile(ActivityStack.getInstance().getTopActivity(), user);
                }
            }
        });
    }

    public void bindGreet(TimelineGreet greet) {
        // greet.user must be non-null, since every later line dereferences it.
        this.user = greet.user;

        TextViewUtils.setText(tvNickname, user.nickname);
        UserItemViewHolder.applyVipColor(tvNickname, user);
        // ctime is in seconds. Multiplying by the long 1000L keeps the product in long range: for
        // example, 1,700,000,000 seconds gives 1,700,000,000,000 ms, far beyond the int limit.
        TextViewUtils.setText(tvTime, DateUtils.formatRelativeTime(new Date(greet.ctime * 1000L)));
        TextViewUtils.setText(tvDistance, UserManager.getInstance().getDistanceText(user));

        boolean verifyFlag = user.isVerify();
        ViewUtils.setVisibleState(sdvVerify, verifyFlag);

        // Type 2 fills the male badge and any other type fills the female one; only one of the two
        // stays visible.
        if (user.type == 2) {
            TextViewUtils.setText(tvMale, String.valueOf(user.m_age));
            ViewUtils.setVisibleState(tvMale, true);
            ViewUtils.setVisibleState(tvFemale, false);
        } else {
            TextViewUtils.setText(tvFemale, String.valueOf(user.m_age));
            ViewUtils.setVisibleState(tvFemale, true);
            ViewUtils.setVisibleState(tvMale, false);
        }

        // With no partner, both partner badges are hidden. Otherwise partner.type picks one badge
        // in the same way as for the user.
        Partner partner = user.partner;
        if (partner == null) {
            ViewUtils.setVisibleState(tvPartnerFemale, false);
            ViewUtils.setVisibleState(tvPartnerMale, false);
        } else if (partner.type == 2) {
            TextViewUtils.setText(tvPartnerMale, String.valueOf(partner.m_age));
            ViewUtils.setVisibleState(tvPartnerFemale, false);
            ViewUtils.setVisibleState(tvPartnerMale, true);
        } else {
            TextViewUtils.setText(tvPartnerFemale, String.valueOf(partner.m_age));
            ViewUtils.setVisibleState(tvPartnerFemale, true);
            ViewUtils.setVisibleState(tvPartnerMale, false);
        }

        if (TextUtils.isEmpty(user.avatar)) {
            if (defaultAvatar == null) {
                defaultAvatar = ImageLoadUtils.drawableUri(R.drawable.male_default);
            }
            sdvAvatar.setImageURI(defaultAvatar);
        } else {
            ImageLoadUtils.displayImage(sdvAvatar, user.avatar);
        }

        // A "点赞" (like) source shows the like icon in place of the text.
        if ("点赞".equals(greet.source)) {
            ViewUtils.setVisibleState(tvContent, false);
            ViewUtils.setVisibleState(ivLike, true);
        } else {
            ViewUtils.setVisibleState(tvContent, true);
            ViewUtils.setVisibleState(ivLike, false);

            if (TextUtils.isEmpty(greet.content)) {
                TextViewUtils.setText(tvContent, "");
            } else {
                TextViewUtils.setText(tvContent, greet.content);
            }
        }

        // A null post, a null list or an empty list all fall back to showing greet.source as text.
        if (greet.timeline == null || greet.timeline.min_picture_urls == null || greet.timeline.min_picture_urls.size() == 0) {
            ViewUtils.setVisibleState(sdvImage, false);
            ViewUtils.setVisibleState(tvSource, true);
            TextViewUtils.setText(tvSource, greet.source);
        } else {
            ViewUtils.setVisibleState(sdvImage, true);
            ViewUtils.setVisibleState(tvSource, false);
            ImageLoadUtils.displayImage(sdvImage, greet.timeline.min_picture_urls.get(0));
        }
    }
}
