/*
 * Runnable run on the UI thread once an avatar bitmap has loaded; it passes the callback's stored
 * user, ticker, title and content to ChatNotifier.postNotification, with the bitmap as the large
 * icon.
 */
package com.talribex.swingers.ui.activity.chat;

import android.graphics.Bitmap;

class AvatarBitmapRunnable implements Runnable {

    final AvatarLoadCallback callback;
    final Bitmap bitmap;

    AvatarBitmapRunnable(AvatarLoadCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        callback.notifier.postNotification(callback.user, callback.ticker, callback.title, callback.content, bitmap);
    }

}
