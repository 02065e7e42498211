package com.talribex.swingers.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.talribex.swingers.ui.activity.setting.LockActivity;

import java.util.List;

/**
 * App and device helpers: package info and manifest meta-data, dp conversion, clipboard, sharing,
 * foreground state, the lock screen and component switches.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Returns "" when the package info cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A package without a versionName gives null here, not "".
        return info == null ? "" : info.versionName;
    }

    /**
     * Returns 0 when the package info cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // This field is deprecated from API 28 and holds only the lower 32 bits of the long
        // version code.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a string from the application's manifest meta-data; defaultValue when it is absent.
     */
    public static String getMetaData(Context context, String key, String defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A key present without a value also yields the default. String.valueOf also covers
            // meta-data the manifest stored as a number, such as an int.
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * The distribution channel, the same meta-data the analytics and the request headers use.
     */
    public static String getChannel(Context context) {
        return getMetaData(context, "UMENG_CHANNEL", "10");
    }

    /**
     * Converts with the display density, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, int dp) {
        // The 0.5 rounds the result. For example, 3 dp at density 1.5 gives 4.5, plus 0.5 is 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int getColor(Context context, @ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Height of the system status bar from the platform dimen; 0 when it is not defined.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no resource by that name.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * The context has to be an Activity, whose window gets the color.
     */
    public static void setStatusBarColor(Context context, int color) {
        ((Activity) context).getWindow().setStatusBarColor(color);
    }

    public static void copyToClipboard(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label is the user-visible description of the clip, not its content.
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    public static void copyText(Context context, String label, String text) {
        copyToClipboard(context, label, text);
    }

    public static boolean openUrl(Context context, String url) {
        return AppLifecycle.openUrl(context, url);
    }

    public static boolean openInBrowser(Context context, String url) {
        return openUrl(context, url);
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callPhone(Activity activity, String number) {
        // ACTION_DIAL needs no call permission, because the user presses call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // Without a matching app, nothing starts, so the call stays clear of
        // ActivityNotFoundException.
        if (IntentUtils.canResolve(activity, intent)) {
            activity.startActivity(intent);
        }
    }

    public static void shareText(Activity activity, String text) {
        // An empty title gives an empty subject and chooser title.
        shareUrl(activity, "", text);
    }

    /**
     * Plain-text share through the system chooser; the title goes in as the subject.
     */
    public static void shareUrl(Activity activity, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        // The chooser is shown every time, even when the user has a default share app.
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Pins a launcher shortcut to the app; below API 26 the compat library sends the launcher's
     * install-shortcut broadcast.
     */
    public static void createShortcut(Context context) {
        PackageManager pm = context.getPackageManager();
        // null when the app has no launcher activity; then nothing is pinned.
        Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null) {
            return;
        }
        ApplicationInfo appInfo = context.getApplicationInfo();
        // The package name is the shortcut id, so repeated requests name the same shortcut.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, context.getPackageName())
                .setShortLabel(pm.getApplicationLabel(appInfo))
                .setIcon(IconCompat.createWithResource(context, appInfo.icon))
                .setIntent(launchIntent)
                .build();
        // With no callback, the code never learns whether the user accepted the pin.
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
    }

    /**
     * True when this app's process is the one the user is looking at.
     */
    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named after the package is checked; other processes of the app are
            // not.
            if (process.processName.equals(context.getPackageName())) {
                // The first match decides, and only IMPORTANCE_FOREGROUND counts, not merely
                // visible.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isAppInBackground(Activity activity) {
        return !isForeground(activity);
    }

    /**
     * The lock is not shown over itself, nor a second time while one is showing.
     */
    public static boolean canShowLock(Activity activity) {
        return !(activity instanceof LockActivity) && !LockManager.getInstance().isLockShown();
    }

    /**
     * After the lock settings change, the timeout counts from now, so the new lock does not show
     * at once on return.
     */
    public static void applyLockState(Activity activity) {
        LockManager.getInstance().setLastActiveTime(System.currentTimeMillis());
    }

    /**
     * Enables or disables one of this app's components, such as a share target activity, without
     * killing the app.
     */
    public static void setComponentEnabled(Context context, Class<?> component, boolean enabled) {
        int state = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        // DONT_KILL_APP keeps the process running. The setting persists until it is set again.
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, component),
                state, PackageManager.DONT_KILL_APP);
    }

    public static void setActivityEnabled(Context context, Class<?> component, boolean enabled) {
        setComponentEnabled(context, component, enabled);
    }

    /**
     * Removes what the logged-in user left on disk: the stored profile that logout keeps.
     */
    public static void clearUserData(Context context) {
        // Only the "user" object file is deleted; preferences and memory caches are left as they
        // are.
        ChatHistoryUtils.ObjectStore.remove(context, "user");
    }
}
