/*
 * Shows a small focusable popup holding one avatar image that closes when the user touches outside
 * it. Its size is fixed at 70 by 110 dp. A tap anywhere on its content closes it and then passes
 * the click to the caller's listener. setAvatar can be called afterwards to load an image, resized
 * to 62 by 63 dp, into the inflated view.
 */
package com.talribex.swingers.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.talribex.swingers.R;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.ImageLoadUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class AvatarPopupWindow extends PopupWindow {

    private Context context;
    private SimpleDraweeView avatarView;

    public AvatarPopupWindow (Context context, final View.OnClickListener listener) {
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_avatar, null);
        avatarView = view.findViewById(R.id.iv_popupwindow_avatar);

        setContentView(view);
        setWidth(AppUtils.dpToPx(context, 70));
        setHeight(AppUtils.dpToPx(context, 110));
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent drawable gives the popup a background without painting over the layout's
        // own appearance.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                // Dismissal happens before the caller's listener runs, so the listener sees the
                // popup already closed; the listener is not null-checked, so a null listener
                // throws on the first tap.
                dismiss();
                listener.onClick(p0);
            }
        });
    }

    public void setAvatar (Uri uri) {
        ImageLoadUtils.setResizedImage(avatarView, uri, AppUtils.dpToPx(context, 62), AppUtils.dpToPx(context, 63));
    }
}
