/*
 * Shows a user's avatar, falling back to a bundled default drawable when the avatar string is null
 * or empty.
 */
package com.talribex.swingers.ui.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.util.ImageLoadUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserVerifyAvatarViewHolder extends BindingViewHolder {

    @BindView(R.id.avatar)
    SimpleDraweeView mAvatar;

    Uri defaultAvatar;

    public UserVerifyAvatarViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(User user) {
        // TextUtils.isEmpty treats null and an empty string alike, so both lead to the default.
        if (TextUtils.isEmpty(user.avatar)) {
            showDefaultAvatar();
        } else {
            ImageLoadUtils.displayImage(mAvatar, user.avatar);
        }
    }

    /**
     * Public so callers can show the placeholder without a user.
     */
    public void showDefaultAvatar() {
        if (defaultAvatar == null) {
            // The fallback is a local-resource Uri whose path is the drawable's integer id, built
            // once and cached in defaultAvatar for later calls.
            defaultAvatar = new Uri.Builder()
                    .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                    .path(String.valueOf(R.drawable.default_avatar))
                    .build();
        }

        mAvatar.setImageURI(defaultAvatar);
    }
}
