/*
 * Shows the photo at the Uri passed in the arguments, with the confirm button labelled by the
 * title string. On confirm it closes itself and then hands the Uri to a callback, using the one
 * that was set, or otherwise the one findCallback returns. The Uri and the title are kept in the
 * fragment arguments, which survive re-creation; the callback is only a field, which is why the
 * lookup fallback is there.
 */
package com.talribex.swingers.ui.dialog;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talribex.swingers.R;
import com.talribex.swingers.util.ImageLoadUtils;

/**
 * Shows a picked photo before it is sent or uploaded; the confirm button carries the action's
 * name ("发送", "上传") and hands the photo to the callback.
 */
public class PhotoUploadDialogFragment extends BaseDialogFragment {

    /**
     * The three names are one confirmation: the dialog calls onPhotoConfirmed, and each default
     * passes on to the next, so an implementer overrides whichever name it uses.
     */
    public interface PhotoUploadCallback {
        default void onPhotoConfirmed(Uri uri) {
            onImageSelected(uri);
        }

        default void onImageSelected(Uri uri) {
            onUploadConfirmed(uri);
        }

        default void onUploadConfirmed(Uri uri) {
        }
    }

    private PhotoUploadCallback callback;

    /**
     * The title becomes the confirm button's text, not a heading.
     */
    public static PhotoUploadDialogFragment newInstance(String title, Uri uri) {
        PhotoUploadDialogFragment fragment = new PhotoUploadDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putParcelable("uri", uri);
        fragment.setArguments(args);
        return fragment;
    }

    public void setUploadCallback(PhotoUploadCallback callback) {
        this.callback = callback;
    }

    /**
     * An alias that sets the same field as setUploadCallback.
     */
    public void setCallback(PhotoUploadCallback callback) {
        setUploadCallback(callback);
    }

    public void showIn(FragmentActivity activity) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // Added with no container, so the fragment is shown only as a dialog.
        ft.add(this, getDialogTag());
        // Allowing state loss lets this run after the activity has saved its state without
        // throwing, but the added dialog can then be lost when the state is restored.
        ft.commitAllowingStateLoss();
    }

    public void show(FragmentActivity activity) {
        showIn(activity);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_photo_upload, container, false);
        final Uri uri = getArguments().getParcelable("uri");
        SimpleDraweeView image = view.findViewById(R.id.image);
        // The preview is requested at 720 by 720 instead of the image's full size.
        ImageLoadUtils.setResizedImage(image, uri, 720, 720);
        TextView confirm = view.findViewById(R.id.confirm_btn);
        confirm.setText(getArguments().getString("title"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is resolved before dismissing, while the fragment is still attached.
                PhotoUploadCallback target = callback != null ? callback : findCallback(PhotoUploadCallback.class);
                dismissAllowingStateLoss();
                if (target != null) {
                    // The dialog is already closed when the callback runs, and if no callback is
                    // found the confirmation is dropped silently.
                    target.onPhotoConfirmed(uri);
                }
            }
        });
        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
