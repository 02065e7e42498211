/*
 * Feed row for a banner. bind shows the banner image and keeps the banner, and a tap on the row
 * acts on the banner type. The click handler first runs the base position callback, then opens a
 * screen from the top Activity of ActivityStack. A row tapped before any bind only reports its
 * position.
 */
package com.talribex.swingers.ui.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.talribex.swingers.model.entity.Banner;
import com.talribex.swingers.model.entity.Dynamic;
import com.talribex.swingers.ui.activity.act.NearbyActActivity;
import com.talribex.swingers.util.ActivityStack;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.UserChecks;
import com.facebook.drawee.view.SimpleDraweeView;

public class DynamicBannerViewHolder extends DynamicItemViewHolder {

    SimpleDraweeView imageView;

    Banner banner;

    public DynamicBannerViewHolder(View itemView) {
        super(itemView);
        // The layout root must itself be a SimpleDraweeView, otherwise this cast throws.
        imageView = (SimpleDraweeView) itemView;
    }

    @Override
    public void bind(Dynamic associate, int position) {
        banner = associate.ext_banner;
        ImageLoadUtils.displayImage(imageView, banner.image_url);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (banner == null) return;
        Activity activity = ActivityStack.getInstance().getTopActivity();
        // Only types 0 and 4 are handled; other types do nothing beyond the position callback.
        switch (banner.type) {
            case 0: // 打开 URL 链接
                // An empty URL, or one without the swg_open_outside=1 marker, opens in the in-app
                // web view. A URL containing the marker opens in the external browser.
                if (TextUtils.isEmpty(banner.url) || !banner.url.contains("swg_open_outside=1")) {
                    IntentUtils.openWebView(activity, banner.url);
                } else {
                    AppUtils.openInBrowser(activity, banner.url);
                }
                break;
            case 4: // 打开附近活动
                // Users without a nickname get the default dialog instead of the nearby-activity
                // screen.
                if (UserChecks.currentUserHasNickname()) {
                    Intent intent = new Intent(activity, NearbyActActivity.class);
                    activity.startActivity(intent);
                } else {
                    DialogUtil.showDefaultDialog(activity);
                }
                break;
        }
    }
}
