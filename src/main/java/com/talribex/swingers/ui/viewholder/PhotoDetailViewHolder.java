/*
 * Shows a photo entry as one of two fixed drawables plus an info line, chosen by whether the photo
 * is marked destroyed.
 */
package com.talribex.swingers.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.PhotoDetail;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDetailViewHolder extends BaseViewHolder {
    @BindView(R.id.mImage)
    SimpleDraweeView mImage;
    @BindView(R.id.tvInfo)
    TextView tvInfo;

    public PhotoDetailViewHolder(View itemView) {
        super(itemView);
    }

    public void bindData(PhotoDetail photoEntity) {
        // A destroyed photo shows the read icon and makes the info text invisible while keeping
        // its space. Otherwise the unread icon and the info text are shown. The text is set only
        // in the second branch, so a hidden label keeps whatever it last held.
        if (photoEntity.destroyed) {
            ImageLoadUtils.setDrawableImage(mImage, R.drawable.ic_image_read);
            ViewUtils.setInvisible(tvInfo, true);
        } else {
            ImageLoadUtils.setDrawableImage(mImage, R.drawable.ic_image_unread);
            ViewUtils.setInvisible(tvInfo, false);
            TextViewUtils.setText(tvInfo, photoEntity.info);
        }
    }
}
