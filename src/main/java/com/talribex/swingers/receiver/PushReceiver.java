/*
 * Receives JPush broadcasts and, when the user taps a notification, chooses which screen to open.
 * onReceive dispatches on the intent action, and only the notification-opened action leads to
 * navigation, through handleNotificationOpened. That method reads the push's JSON extras, may
 * broadcast a user-info refresh, and starts a specific screen when the type and data allow it, or
 * the splash screen otherwise. Every activity started here gets a from_push extra set to true.
 */
package com.talribex.swingers.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.talribex.swingers.ui.activity.SplashActivity;
import com.talribex.swingers.ui.activity.act.ActDetailActivity;
import com.talribex.swingers.ui.activity.user.photo.PhotoManageActivity;
import com.talribex.swingers.util.JsonUtils;
import com.talribex.swingers.util.LocalBroadcastUtils;
import com.talribex.swingers.util.LogUtils;
import com.talribex.swingers.util.UserChecks;

import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Intents without extras are dropped before the action is checked, so such broadcasts are
        // not even logged.
        if (bundle == null) {
            return;
        }
        String action = intent.getAction();
        if ("cn.jpush.android.intent.REGISTRATION".equals(action)) {
            LogUtils.logVerbose("JPush", "ACTION_REGISTRATION_ID");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {
            LogUtils.logVerbose("JPush", "ACTION_MESSAGE_RECEIVED");
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action)) {
            LogUtils.logVerbose("JPush", "ACTION_NOTIFICATION_RECEIVED");
            onNotificationReceived(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) {
            LogUtils.logVerbose("JPush", "ACTION_NOTIFICATION_OPENED");
            handleNotificationOpened(context, bundle);
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(action)) {
        } else {
            LogUtils.logDebug("JPush", "[MyReceiver] Unhandled intent - " + action);
        }
    }

    private void onNotificationReceived(Context context, Bundle bundle) {
    }

    /**
     * Extras are read only for a logged-in user. When the user is logged out or the JSON cannot be
     * parsed, startedFromPush stays false and the splash screen opens.
     */
    private void handleNotificationOpened(Context context, Bundle bundle) {
        boolean startedFromPush = false;
        boolean isLoggedIn = UserChecks.isLoggedIn();
        if (bundle.containsKey("cn.jpush.android.EXTRA") && isLoggedIn) {
            String extrasJson = bundle.getString("cn.jpush.android.EXTRA");
            try {
                JSONObject json = new JSONObject(extrasJson);
                String type = JsonUtils.optString(json, "type");
                boolean shouldRefreshUserInfo = JsonUtils.optBoolean(json, "ru");
                if (shouldRefreshUserInfo) {
                    // Sent before any navigation and for every type, whenever the "ru" flag reads
                    // as true.
                    LocalBroadcastUtils.sendAction(context, "com.talribex.swingers.action.user_info_updated");
                }
                if ("my_album".equals(type)) {
                    startPhotoManage(context);
                    startedFromPush = true;
                } else if ("party".equals(type)) {
                    String actId = JsonUtils.optString(json, "id");
                    // A party push without an id opens no detail screen and falls through to the
                    // splash screen.
                    if (!TextUtils.isEmpty(actId)) {
                        startActDetail(context, actId);
                        startedFromPush = true;
                    }
                } else if ("voice".equals(type)) {
                }
            } catch (Exception e) {
                // Errors are only printed; the splash fallback and the open report below still
                // run.
                e.printStackTrace();
            }
        }
        if (!startedFromPush) {
            startSplash(context);
        }
        // Runs on every path, after the activity start, with the message id taken from the bundle.
        JPushInterface.reportNotificationOpened(context, bundle.getString("cn.jpush.android.MSG_ID"));
    }

    private void startSplash(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // A receiver has no Activity context, so NEW_TASK is required to start an activity from
        // here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Gives the intent the launcher action and category, the same form the home screen uses to
        // start the app.
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("from_push", true);
        context.startActivity(intent);
    }

    private void startPhotoManage(Context context) {
        Intent intent = new Intent(context, PhotoManageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from_push", true);
        context.startActivity(intent);
    }

    private void startActDetail(Context context, String actId) {
        Intent intent = new Intent(context, ActDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("act", actId);
        intent.putExtra("from_push", true);
        context.startActivity(intent);
    }
}
