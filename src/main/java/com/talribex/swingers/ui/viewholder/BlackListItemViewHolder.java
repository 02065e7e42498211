/*
 * Fills a blocked-user row with the nickname, an age label and an avatar. The user's type chooses
 * which of two gendered labels carries the age. bindUser does all the filling and may run again
 * each time the holder is reused.
 */
package com.talribex.swingers.ui.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class BlackListItemViewHolder extends BindingViewHolder {

    @BindView(R.id.sdvAvatar)
    SimpleDraweeView sdvAvatar;

    @BindView(R.id.tvNickname)
    @Nullable
    TextView tvNickname;

    @BindView(R.id.tvFemale)
    TextView tvFemale;

    @BindView(R.id.tvMale)
    TextView tvMale;

    Uri avatarUri;

    public BlackListItemViewHolder(View itemView) {
        super(itemView);
    }

    public void bindUser(User user) {
        TextViewUtils.setText(tvNickname, user.nickname);
        // 男: 2
        if (user.type == 2) {
            TextViewUtils.setText(tvMale, String.valueOf(user.m_age));
            ViewUtils.setVisibleState(tvMale, true);
            ViewUtils.setVisibleState(tvFemale, false);
        } else {
            TextViewUtils.setText(tvFemale, String.valueOf(user.m_age));
            ViewUtils.setVisibleState(tvFemale, true);
            ViewUtils.setVisibleState(tvMale, false);
        }
        // The avatar URI is built once per holder and reused on later binds; the image is the
        // bundled head drawable whatever the user.
        if (avatarUri == null) {
            avatarUri = ImageLoadUtils.drawableUri(R.drawable.head);
        }
        sdvAvatar.setImageURI(avatarUri);
    }

}
