/*
 * Runnable run on the UI thread when an avatar fails to load; it posts the callback's stored
 * notification with no large icon.
 */
package com.talribex.swingers.ui.activity.chat;

class DefaultAvatarRunnable implements Runnable {

    final AvatarLoadCallback callback;

    DefaultAvatarRunnable(AvatarLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.notifier.postNotification(callback.user, callback.ticker, callback.title, callback.content, null);
    }

}
