/*
 * Fills the header of a feed row with the author of a Dynamic: nickname in VIP colour, the user's
 * age badge, the partner's age badge, avatar, verify icon, and one line joining relative post time
 * with distance from the device's current location. bind stores the author in user, and
 * onUserClick later reads it to open that profile on the top activity.
 * DynamicUserViewHolder_ViewBinding must fill the view fields and attach the click handlers before
 * bind runs. getTimeText and getDistanceText each return an empty string when their data is
 * missing, so the combined line degrades rather than failing.
 */
package com.talribex.swingers.ui.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.model.entity.Dynamic;
import com.talribex.swingers.model.entity.LatLng;
import com.talribex.swingers.model.entity.Partner;
import com.talribex.swingers.model.entity.RealTimeLocations;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.util.ActivityStack;
import com.talribex.swingers.util.DateUtils;
import com.talribex.swingers.util.GeoUtils;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.NumberFormatUtils;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;

public abstract class DynamicUserViewHolder extends DynamicItemViewHolder {

    @BindView(R.id.sdv_avatar)
    SimpleDraweeView sdvAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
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
    @BindView(R.id.tv_time_distance)
    TextView tvTimeDistance;

    /**
     * Author of the last bound Dynamic; null until the first bind, which is why onUserClick checks
     * it.
     */
    User user;

    /**
     * Built lazily the first time an empty avatar is seen, then reused by every later bind of this
     * holder.
     */
    Uri defaultAvatar;

    public DynamicUserViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Dynamic dynamic, int position) {
        // Precondition: dynamic.dnm_user is non-null, since its fields are read straight after.
        this.user = dynamic.dnm_user;

        TextViewUtils.setText(tvNickname, user.nickname);
        UserItemViewHolder.applyVipColor(tvNickname, user);

        String time = getTimeText(dynamic);
        String distance = getDistanceText(dynamic);
        // An empty part still leaves the two-space separator, so a time text T with no location
        // yields T followed by two trailing spaces.
        TextViewUtils.setText(tvTimeDistance, String.format("%s  %s", time, distance));

        // Both own-age badges are set on every bind because holders are recycled: type 2 shows the
        // age in tvMale and hides tvFemale, and any other type does the reverse, so no stale badge
        // from a previous row survives.
        if (user.type == 2) {
            TextViewUtils.setText(tvMale, String.valueOf(user.m_age));
            ViewUtils.setVisibleState(tvMale, true);
            ViewUtils.setVisibleState(tvFemale, false);
        } else {
            TextViewUtils.setText(tvFemale, String.valueOf(user.m_age));
            ViewUtils.setVisibleState(tvFemale, true);
            ViewUtils.setVisibleState(tvMale, false);
        }

        Partner partner = user.partner;
        // With no partner, both partner badges are hidden so a recycled row cannot keep the last
        // partner's age.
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

        // TextUtils.isEmpty is true for both null and "", so either falls back to the bundled
        // default avatar drawable.
        if (TextUtils.isEmpty(user.avatar)) {
            if (defaultAvatar == null) {
                defaultAvatar = ImageLoadUtils.drawableUri(R.drawable.default_avatar);
            }
            sdvAvatar.setImageURI(defaultAvatar);
        } else {
            ImageLoadUtils.displayImage(sdvAvatar, user.avatar);
        }

        // Set on every bind so a recycled row does not keep the previous user's verify icon.
        ViewUtils.setVisibleState(sdvVerify, user.isVerify());
    }

    public String getDistanceText(Dynamic dynamic) {
        RealTimeLocations myLocations = SwingersApplication.getInstance().getRealTimeLocations();
        LatLng myLatLng = myLocations != null ? myLocations.latlng : null;
        // No known device location means no distance; an empty string is returned.
        if (myLatLng == null) {
            return "";
        }
        // A zero latitude or longitude is treated as no location for the post.
        if (dynamic.dnm_lat == 0 || dynamic.dnm_lng == 0) return "";
        // The GeoUtils result is divided by 1000 and labelled km; e.g. 12345 becomes 12.345, which
        // takes the two-decimal branch below.
        float distance = GeoUtils.distanceBetween(myLatLng, new LatLng(dynamic.dnm_lat, dynamic.dnm_lng)) / 1000;
        // From 100 upwards the value is formatted with 0 decimal places, below 100 with 2.
        if (distance >= 100) {
            return String.format("%skm", NumberFormatUtils.formatDouble(distance, 0));
        }
        return String.format("%skm", NumberFormatUtils.formatDouble(distance, 2));
    }

    public String getTimeText(Dynamic dynamic) {
        // A creation time of 0 means unknown and gives an empty time text.
        if (dynamic.dnm_ctime == 0) {
            return "";
        }
        // dnm_ctime is in seconds; it is multiplied by 1000 because Date takes milliseconds.
        return DateUtils.formatRelativeTimeCompact(new Date(dynamic.dnm_ctime * 1000));
    }

    @OnClick({R.id.sdv_avatar, R.id.tv_nickname, R.id.tv_female, R.id.tv_male})
    void onUserClick() {
        if (user != null) {
            // source_id is reset to 0 on the shared User object before the profile is opened, so
            // the change is also visible through the bound Dynamic.
            user.source_id = 0;
            IntentUtils.openUserProfile(ActivityStack.getInstance().getTopActivity(), user);
        }
    }
}
