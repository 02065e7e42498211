/*
 * Shows a user's avatar and nickname for sharing, falling back to a default avatar resource when
 * the user has no avatar.
 */
package com.talribex.swingers.ui.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.util.ImageLoadUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class ShareUserViewHolder extends BindingViewHolder {
    @BindView(R.id.sdvAvatar)
    SimpleDraweeView mAvatar;
    @BindView(R.id.tvNickname)
    TextView tvNickname;

    Uri defaultAvatarUri;

    public ShareUserViewHolder(View itemView) {
        super(itemView);
    }

    public void bindData(User user) {
        if (TextUtils.isEmpty(user.avatar)) {
            if (defaultAvatarUri == null) {
                // Builds a local-resource URI from the drawable's numeric id. It is cached in
                // defaultAvatarUri after the first user without an avatar.
                defaultAvatarUri = new Uri.Builder()
                        .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                        .path(String.valueOf(R.drawable.default_avatar))
                        .build();
            }
            mAvatar.setImageURI(defaultAvatarUri);
        } else {
            ImageLoadUtils.displayImage(mAvatar, user.avatar);
        }
        String nickname = user.nickname;
        // A null nickname only clears the text. VIP coloring is applied only when a nickname
        // exists.
        if (nickname == null) {
            tvNickname.setText("");
        } else {
            tvNickname.setText(nickname);
            UserItemViewHolder.applyVipColor(tvNickname, user);
        }
    }
}
