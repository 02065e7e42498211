/*
 * Holds the notifier, user and text of one pending chat notification while its avatar loads. The
 * result is handed to the UI thread as a Runnable. A failure posts through DefaultAvatarRunnable
 * without an icon, and a success posts through AvatarBitmapRunnable with the bitmap. Both
 * runnables read these package-visible fields directly.
 */
package com.talribex.swingers.ui.activity.chat;

import android.graphics.Bitmap;

import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.util.ImageLoadUtils;

class AvatarLoadCallback implements ImageLoadUtils.BitmapCallback {

    final ChatNotifier notifier;
    final User user;
    final String ticker;
    final String title;
    final String content;

    AvatarLoadCallback(ChatNotifier notifier, User user, String ticker, String title, String content) {
        this.notifier = notifier;
        this.user = user;
        this.ticker = ticker;
        this.title = title;
        this.content = content;
    }

    @Override
    public void onFailure() {
        SwingersApplication.getInstance().runOnUiThread(new DefaultAvatarRunnable(this));
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        SwingersApplication.getInstance().runOnUiThread(new AvatarBitmapRunnable(this, bitmap));
    }

}
