/*
 * A dialog that previews what is about to be shared with one chat user and sends it on confirm.
 * onCreate reads the user, image URIs and share text from the arguments built by newInstance.
 * onActivityCreated fills the header and chooses an image preview, a text preview or neither.
 * onConfirmClick sends the images, the share text and the typed text as one-to-one chat messages,
 * then finishes the host activity and opens HomeActivity. onResume and onPause start and stop a
 * GIF preview's animation.
 */
package com.talribex.swingers.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.chat.IMManager;
import com.talribex.swingers.ui.activity.chat.database.ChatManager;
import com.talribex.swingers.ui.viewholder.UserItemViewHolder;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.MessageStatusCallback;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.ToastUtils;
import com.talribex.swingers.util.UriUtils2;
import com.talribex.swingers.util.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.R;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;

public class ShareImageDialog extends BaseDialogFragment {

    @BindView(com.talribex.swingers.R.id.avatar) SimpleDraweeView mAvatar;
    @BindView(com.talribex.swingers.R.id.nickname) TextView mTvNickname;
    @BindView(cn.jpush.client.android.R.id.image) SimpleDraweeView mImage;
    @BindView(com.talribex.swingers.R.id.confirm) TextView mTvConfirm;
    /**
     * This id comes from the imported Material R class, while the other ids are qualified with the
     * app's or the push library's R.
     */
    @BindView(R.id.content) EditText mEdtContent;
    @BindView(com.talribex.swingers.R.id.share_content) TextView mTvShareContent;
    /**
     * Fresco controller for a GIF preview, built in loadImagePreview. animatable is fetched from
     * it lazily because it can be null until the image has loaded.
     */
    private com.facebook.drawee.interfaces.DraweeController controller;
    private Animatable animatable;
    private User user;
    private ArrayList<Uri> imageUris;
    private String shareContent;
    /**
     * True only when the single previewed image is a GIF, and it gates the animation calls in
     * onResume and onPause.
     */
    private boolean animated;

    /**
     * getAnimatable is retried on each call while the cached value is null, and only a stopped
     * animation is started, so repeated resumes do nothing extra.
     */
    private void startAnimation() {
        if (animatable == null && controller != null) {
            animatable = controller.getAnimatable();
        }
        if (animatable != null && !animatable.isRunning()) {
            animatable.start();
        }
    }

    private void stopAnimation() {
        if (animatable == null && controller != null) {
            animatable = controller.getAnimatable();
        }
        if (animatable != null && animatable.isRunning()) {
            animatable.stop();
        }
    }

    private void sendTextMessage(String text) {
        EMMessage message = EMMessage.createTxtSendMessage(text, user.uid);
        sendMessage(message);
    }

    private void hideImage() {
        ViewUtils.setVisibleState(mImage, false);
    }

    /**
     * onCreate reads the values back under these same keys, so the keys here and there must match.
     */
    public static ShareImageDialog newInstance(User user, ArrayList<Uri> path, String content) {
        ShareImageDialog fragment = new ShareImageDialog();
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        args.putParcelableArrayList("path", path);
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A URI that cannot be read is skipped with a toast, and GIFs over 300 KB are refused. size /
     * 1024 uses integer division, so 307,700 bytes gives 300 and passes, while 308,224 gives 301
     * and is refused.
     */
    private void sendImage(Uri filePath) {
        if (!UriUtils2.isUriAccessible(getActivity(), filePath)) {
            ToastUtils.showToastRes(getActivity(), com.talribex.swingers.R.string.image_not_accessible);
            return;
        }

        if (ImageLoadUtils.isGifUri(getActivity(), filePath)) {
            long maxSize = 300; // 300K
            long size = UriUtils2.getUriSize(getActivity(), filePath);
            if (size / 1024 > maxSize) {
                ToastUtils.showToastRes(getActivity(), com.talribex.swingers.R.string.image_gif_max_size_300);
                return;
            }
        }

        // The false argument is the SDK's send-original-image option.
        EMMessage message = EMMessage.createImageSendMessage(filePath, false, user.uid);
        sendMessage(message);
    }

    @Override protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        return inflater.inflate(com.talribex.swingers.R.layout.dialog_share_image, container, false);
    }

    /**
     * Decodes only the image header to learn its MIME type and size. GIFs get an autoplaying
     * Fresco controller that reuses the old one, and other images are loaded at 300 by 300. Any
     * failure, such as a stream that won't open, is printed and leaves the preview unset.
     */
    private void loadImagePreview(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(uri),
                null, options);
            animated = "image/gif".equals(options.outMimeType);
            if (animated) {
                int originalWidth = options.outWidth;
                int originalHeight = options.outHeight;
                // If this gives 300, a 200 by 120 GIF shrinks the view to 200 by 120 pixels, while
                // a 400 by 120 one keeps the layout's size.
                int previewMaxWidth = AppUtils.dpToPx(getActivity(), 150);
                // a GIF smaller than the preview area is shown at its own size
                if (originalWidth > 0
                    && originalHeight > 0
                    && originalWidth < previewMaxWidth
                    && originalHeight < previewMaxWidth) {
                    ViewGroup.LayoutParams layoutParams = mImage.getLayoutParams();
                    layoutParams.width = originalWidth;
                    layoutParams.height = originalHeight;
                    mImage.setLayoutParams(layoutParams);
                }
                controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setOldController(mImage.getController())
                    .setAutoPlayAnimations(true)
                    .build();
                mImage.setController(controller);
            } else {
                ImageLoadUtils.setResizedImage(mImage, uri, 300, 300);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every send path in the dialog ends here, so the chat type and status callback are set in one
     * place.
     */
    public void sendMessage(EMMessage message) {
        message.setChatType(EMMessage.ChatType.Chat);
        message.setMessageStatusCallback(new MessageStatusCallback());
        ChatManager.getInstance().sendMessage(message);
        IMManager.getInstance().setMessageReceived(true);
    }

    /**
     * This depends on onCreate having read user, so a null user in the arguments fails at
     * user.avatar.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mTvConfirm.setText(com.talribex.swingers.R.string.share_and_send);

        String avatar = user.avatar;
        if (avatar != null) {
            ImageLoadUtils.displayImage(mAvatar, avatar);
        }

        String nickname = user.nickname;
        if (nickname != null) {
            mTvNickname.setText(nickname);

            UserItemViewHolder.applyVipColor(mTvNickname, user);
        }

        mEdtContent.requestFocus();
        //设置选单后的预览
        if (imageUris != null && !imageUris.isEmpty()) {
            // With images present the share text is hidden, yet onConfirmClick still sends it.
            // Several images show no preview, and only a single image is previewed.
            ViewUtils.setVisibleState(mImage, true);
            ViewUtils.setVisibleState(mTvShareContent, false);
            if (imageUris.size() > 1) {
                hideImage();
            } else {
                //设置选单后的预览
                loadImagePreview(imageUris.get(0));
            }
        } else if (!TextUtils.isEmpty(shareContent)) {
            // For a text-only share, the text shows in place of the image and the input hint is
            // cleared.
            ViewUtils.setVisibleState(mImage, false);
            ViewUtils.setVisibleState(mTvShareContent, true);
            TextViewUtils.setText(mTvShareContent, shareContent);
            mEdtContent.setHint("");
        } else {
            ViewUtils.setVisibleState(mImage, false);
            ViewUtils.setVisibleState(mTvShareContent, false);
            mEdtContent.setHint("");
        }
    }

    @OnClick(com.talribex.swingers.R.id.cancel)
    void onCancelClick() {
        ViewUtils.hideKeyboard(mEdtContent);
        dismissAllowingStateLoss();
    }

    /**
     * Sends in a fixed order: every image, then the share text, then the trimmed input if it is
     * not empty. An image that fails its checks is skipped with a toast and the rest still go.
     */
    @OnClick(com.talribex.swingers.R.id.confirm)
    void onConfirmClick() {
        ViewUtils.hideKeyboard(mEdtContent);
        dismissAllowingStateLoss();
        if (imageUris != null && !imageUris.isEmpty()) {
            for (Uri uri : imageUris) {
                sendImage(uri);
            }
        }

        if (!TextUtils.isEmpty(shareContent)) {
            sendTextMessage(shareContent);
        }

        String str = TextViewUtils.getTrimmedText(mEdtContent);

        if (!TextUtils.isEmpty(str)) {
            sendTextMessage(str);
        }
        // The host activity is finished, and HomeActivity starts in a new task carrying the user
        // and a chat route.
        Activity context = getActivity();
        context.finish();
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from_push", true);
        intent.putExtra("user", user);
        intent.putExtra("route", "chat");
        context.startActivity(intent);
    }

    /**
     * The arguments come from newInstance. A dialog created any other way has none, and
     * getArguments() returns null here.
     */
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        user = (User) args.getSerializable("user");
        imageUris = args.getParcelableArrayList("path");
        shareContent = args.getString("content");
    }

    /**
     * Only GIF previews animate, so static images skip the animation calls.
     */
    @Override public void onPause() {
        super.onPause();
        if (animated) stopAnimation();
    }

    @Override public void onResume() {
        super.onResume();
        if (animated) startAnimation();
    }

    @Override public boolean shouldRestoreState() {
        return true;
    }
}
