/*
 * Stand-in for the JPush SDK class of this name: how push notifications are to look. No push
 * server is rebuilt, so no notification is ever built from it; it keeps what the app sets.
 */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
