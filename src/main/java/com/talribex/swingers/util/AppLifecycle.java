/*
 * Holds static helpers that launch other apps, run one-time app setup, and react to activity
 * callbacks to decide when the app lock screen appears. Each open method builds an intent and asks
 * IntentUtils whether anything can handle it. It starts the intent only then, and returns whether
 * it did. initApp configures analytics, the image pipeline, push notifications and chat, then sets
 * skipNextResume. The activity callbacks share three static flags: resume clears inBackground and
 * records activity, and stop sets inBackground and picks one LockManager path from skipNextResume,
 * the last resumed activity and whether the lock is showing.
 */
package com.talribex.swingers.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.talribex.swingers.R;
import com.talribex.swingers.api.HttpClientFactory;
import com.talribex.swingers.presenter.view.ViewMarker;
import com.talribex.swingers.presenter.view.ViewTag;
import com.talribex.swingers.ui.activity.chat.IMManager;
import com.talribex.swingers.ui.activity.setting.LockActivity;
import com.talribex.swingers.ui.activity.setting.NoteActivity;
import com.talribex.swingers.util.Analytics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class AppLifecycle {

    /**
     * Set by initApp, setSkipNextResume and updateSkipFlag; onActivityStopped clears it when the
     * lock is enabled and takes the timeout branch for that one stop.
     */
    private static boolean skipNextResume = false;
    /**
     * True when the most recently resumed activity is a NoteActivity; onActivityStopped reads it
     * as its second lock branch.
     */
    private static boolean lastActivityWasNote = false;
    /**
     * Cleared on every resume and set on every stop; checkLockOnResume does nothing while it is
     * true.
     */
    private static boolean inBackground = false;

    /**
     * Starts the launcher activity of the named external package in a new task; returning false
     * when no installed component resolves the intent avoids ActivityNotFoundException from
     * startActivity.
     */
    public static boolean openWeChat(Context context) {
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(comp);
        if (!IntentUtils.canResolve(context, intent)) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Hands url to whatever app handles ACTION_VIEW for it, with the same resolve-then-start rule;
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
     */
    public static boolean openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!IntentUtils.canResolve(context, intent)) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    public static boolean openAlipay(Context context) {
        ComponentName comp = new ComponentName("com.eg.android.AlipayGphone",
                "com.eg.android.AlipayGphone.AlipayLogin");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(comp);
        if (!IntentUtils.canResolve(context, intent)) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    public static boolean openQqChat(Context context, String qq) {
        String url = String.format("mqqwpa://im/chat?chat_type=wpa&uin=%s", qq);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!IntentUtils.canResolve(context, intent)) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }


    /**
     * Detects every thread and VM policy violation StrictMode supports but only logs them, so
     * violations never crash the app; runs for each created activity when LogUtils.isVerbose().
     */
    private static void enableStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
    }

    /**
     * Applied at the very start of initApp so that violations in the setup steps that follow are
     * logged.
     */
    private static void applyStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
    }


    /**
     * Status bar icon given to the push notification builder in initJPush.
     */
    private static int getNotificationIcon() {
        if (AndroidVersion.getSdkVersion() >= 21) {
        }
        // status bar icon resource for push notifications
        return R.drawable.ic_notification;
    }

    /**
     * Fresco's pipeline fetches images through the shared HttpClientFactory client; downsampling
     * lets large images be decoded at a reduced size.
     */
    private static void initImageLoader(Context context) {
        ImagePipelineConfig.Builder builder = OkHttpImagePipelineConfigFactory.newBuilder(context, HttpClientFactory.getClient());
        builder.setDownsampleEnabled(true);

        Fresco.initialize(context, builder.build());
    }

    private static void initChat(Context context) {
        IMManager.getInstance().init(context);
    }

    private static void initJPush(Context context) {
        // Collection consent is granted before JPushInterface.init runs.
        JCollectionAuth.setAuth(context, true);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        builder.statusBarDrawable = getNotificationIcon();
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
        JPushInterface.setDefaultPushNotificationBuilder(builder);
        // The same builder is registered both as the default and under builder id 1, and only the
        // two latest notifications are kept.
        JPushInterface.setPushNotificationBuilder(1, builder);
        JPushInterface.setLatestNotificationNumber(context, 2);

        // Notification channels exist only from API 26; this one uses id push_channel at default
        // importance, and the null check skips creation if the service is unavailable.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // 通知渠道的id 名字 重要性
            NotificationChannel mChannel = new NotificationChannel("push_channel", "推送", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription("开启后接收推送");         // 渠道描述
            mChannel.enableLights(true);                      // 是否显示通知指示灯
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }

        }
    }

    private static void initPreferences(Context context) {
    }

    private static void initAnalytics(Context context) {
    }

    private static void initUmeng(Context context) {
        // The channel name comes from the UMENG_CHANNEL manifest meta-data, with "10" passed as
        // the fallback argument.
        String channel = AppUtils.getMetaData(context, "UMENG_CHANNEL", "10");
        Analytics.init(context, channel);
    }

    /**
     * ViewMarker activities are exempt: they neither refresh the last active time nor get locked
     * by the timeout checks.
     */
    private static boolean shouldCheckLock(Activity activity) {
        if (activity instanceof ViewMarker) {
            return false;
        }

        return true;
    }

    public static void onActivityCreated(Activity activity) {
        if (LogUtils.isVerbose()) {
            enableStrictMode();
        }
    }

    public static void onActivityResumed(Activity activity) {
        Analytics.onResume(activity);

        inBackground = false;

        if (shouldCheckLock(activity)) {
            LockManager.getInstance().setLastActiveTime(System.currentTimeMillis());
        }

        lastActivityWasNote = activity instanceof NoteActivity;
    }

    /**
     * Pairs with the end of onActivityStopped: the lock stays paused while a ViewTag activity is
     * started, and is unpaused only after that activity's own stop has run the lock checks.
     */
    public static void onActivityStarted(Activity activity) {
        if (activity instanceof ViewTag) {
            LockManager.getInstance().setLockPaused(true);
        }
    }

    /**
     * inBackground is set first, then at most one lock branch runs per stop, tried in priority
     * order: pending skip, then a NoteActivity as last resumed, then a lock already on screen.
     */
    public static void onActivityStopped(Activity activity) {
        Analytics.onPause(activity);

        inBackground = true;

        if (LockManager.getInstance().isLockEnabled()) {
            // The pending skip is consumed on this stop whatever the outcome, so the next stop
            // falls through to the later branches.
            if (skipNextResume) {
                skipNextResume = false;
                if (shouldCheckLock(activity)) {
                    if (LockManager.getInstance().isTimedOut()) {
                        LockManager.getInstance().showLockScreen(activity);
                    }
                }
            } else if (lastActivityWasNote) {
                if (shouldCheckLock(activity)) {
                    if (LockManager.getInstance().isTimedOut()) {
                        LockManager.getInstance().showLockScreen(activity);
                    }
                }
            } else if (LockManager.getInstance().isLockShown()) {
                if (!(activity instanceof LockActivity) && !(activity instanceof NoteActivity)) {
                    LockManager.getInstance().showLockScreen(activity);
                }
            }
        }

        // The unpause comes after the checks above, so a stopping ViewTag activity is still
        // checked while the lock is paused.
        if (activity instanceof ViewTag) {
            LockManager.getInstance().setLockPaused(false);
        }
    }

    /**
     * Shows the lock only when all of these hold: lockable activity, inBackground false, lock
     * enabled, app not reported in background, timeout reached and AppUtils.canShowLock true. Only
     * onActivityResumed clears inBackground, so a call made before it after a stop does nothing.
     */
    public static void checkLockOnResume(Activity activity) {
        if (shouldCheckLock(activity)) {
            if (!inBackground && LockManager.getInstance().isLockEnabled()) {
                if (!AppUtils.isAppInBackground(activity)) {
                    if (LockManager.getInstance().isTimedOut()) {
                        if (AppUtils.canShowLock(activity)) {
                            LockManager.getInstance().showLockScreen(activity);
                        }
                    }
                }
            }
        }
    }

    /**
     * Strict mode comes first so the later steps are checked; skipNextResume is set last so the
     * first stop with the lock enabled takes the timeout branch.
     */
    public static void initApp(Context context) {
        if (LogUtils.isVerbose()) {
            applyStrictMode();
        }

        initUmeng(context);
        initImageLoader(context);
        initPreferences(context);
        initJPush(context);
        initChat(context);
        initAnalytics(context);

        skipNextResume = true;
    }

    public static void setSkipNextResume() {
        skipNextResume = true;
    }

    /**
     * The level is compared against ComponentCallbacks2 trim levels. At TRIM_MEMORY_UI_HIDDEN or
     * higher, with the lock enabled, only the activity on top of ActivityStack rewrites
     * skipNextResume, and sets it true only if AppUtils reports the app in background.
     */
    public static void updateSkipFlag(Activity activity, int level) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN && LockManager.getInstance().isLockEnabled()) {
            if (ActivityStack.getInstance().isTop(activity)) {
                skipNextResume = AppUtils.isAppInBackground(activity);
            }
        }
    }

    public static void onDestroyHook(Activity activity) {

    }

    public static void onUserTouch(Activity activity, MotionEvent ev) {
    }

    public static void onPauseHook(Activity activity) {

    }

    public static void onFragmentAttach(Fragment fragment) {

    }

    public static void onFragmentDetach(Fragment fragment) {

    }

    public static void onFragmentResume(Fragment fragment) {
    }

    public static void onFragmentPause(Fragment fragment) {
    }
}
