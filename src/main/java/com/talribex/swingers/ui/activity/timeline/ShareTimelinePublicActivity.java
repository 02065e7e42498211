/*
 * Receives images shared from other apps through ACTION_SEND or ACTION_SEND_MULTIPLE and preloads
 * them into the posting screen inherited from TimelinePublicActivity. Logged-out users are
 * redirected to login first. Unverified users see a verification prompt both when images arrive
 * and when they try to post.
 */
package com.talribex.swingers.ui.activity.timeline;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.activity.user.account.LoginActivity;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.UserChecks;
import com.talribex.swingers.util.UserManager;

import java.util.ArrayList;
import java.util.List;

public class ShareTimelinePublicActivity extends TimelinePublicActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This check runs after super.onCreate, so the parent screen has already been set up when
        // a logged-out user is redirected and this activity finishes.
        if (!UserChecks.isLoggedIn()) {
            Intent in = new Intent(this, LoginActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(in);
            finish();
            return;
        }

        setTitle("");

        final Intent intent = getIntent();
        final String action = intent.getAction();
        final String type = intent.getType();
        // The Intent is replaced with an empty one once its action, type and stream have been
        // read, so later getIntent calls see no share data.
        setIntent(new Intent());
        // Outcomes by case: SEND with a non-image type does nothing and the screen stays open,
        // SEND_MULTIPLE with a non-image type shows a toast, and any other action or a null type
        // finishes.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                // A single Uri is wrapped in a one-element list so addImagesToFront handles both
                // share modes the same way.
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri != null) {
                    List<Uri> images = new ArrayList<>();
                    images.add(imageUri);
                    addImagesToFront(images);
                    if (!UserManager.getInstance().getCurrentUser().isVerify()) {
                        DialogUtil.showVerifyPrompt(this, ResUtil.getString3(R.string.dialog_verify_msg_share));
                    }
                } else {
                    finish();
                }
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                List<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                // A missing or empty list finishes the screen, like a missing single Uri does.
                if (imageUris != null && !imageUris.isEmpty()) {
                    addImagesToFront(imageUris);
                    if (!UserManager.getInstance().getCurrentUser().isVerify()) {
                        DialogUtil.showVerifyPrompt(this, ResUtil.getString3(R.string.dialog_verify_msg_share));
                    }
                } else {
                    finish();
                }
            } else {
                showToastById(R.string.toast_msg_shared_not_image);
            }


        } else {
            finish();
        }
    }

    @Override
    void onPostClick() {
        // Only verified users reach the parent's post logic. Others get the prompt and stay on
        // this screen.
        if (UserManager.getInstance().getCurrentUser().isVerify()) {
            super.onPostClick();
        } else {
            DialogUtil.showVerifyPrompt(this, ResUtil.getString3(R.string.dialog_verify_msg_share));
        }
    }
}
