package com.talribex.swingers.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.setting.SettingActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * What the account tests do on the app's screens: type, tap, read the shown dialog and toast.
 */
final class Screens {

    /**
     * Static helpers only.
     */
    private Screens() {
    }

    /**
     * setText replaces the field's content, so typing again overwrites earlier text.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted, so the next assert sees its effects.
        ShadowLooper.idleMainLooper();
    }

    /**
     * The message of the alert the app shows, once it shows one (a loading dialog is passed over).
     */
    static String dialogMessage() {
        // R.id.content is also what alert() uses to tell alerts from other dialogs.
        return dialogText(R.id.content);
    }

    static String dialogText(int id) {
        // Waits up to 10 s. A loading dialog shown in the meantime has no R.id.content and does
        // not end the wait.
        AppDriver.await(() -> alert() != null, 10000);
        return ((TextView) shown(id)).getText().toString();
    }

    /**
     * Taps a button of the shown alert.
     */
    static void tapDialog(int id) {
        shown(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The alert's view, which the user sees. */
    private static View shown(int id) {
        View view = alert().findViewById(id);
        // A view that exists but is hidden fails the test, so no assert reads or taps what the
        // user can't see.
        assertTrue(view.isShown());
        return view;
    }

    private static Dialog alert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first, so the latest alert wins over older ones still showing.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.content) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    static void dismissDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        // Clears the shown-dialog record, so an old alert can't answer the next dialogMessage.
        ShadowDialog.reset();
    }

    /**
     * Waits for toasts with the texts; clears the shown toasts for the next.
     */
    static void awaitToast(String... texts) {
        AppDriver.await(() -> java.util.Arrays.stream(texts).allMatch(ShadowToast::showedToast), 10000);
        // Reset, so toasts from earlier steps can't satisfy the next awaitToast.
        ShadowToast.reset();
    }

    /**
     * The user answers the activity's permission request, granting all or none.
     */
    static void answerPermissions(Activity activity, boolean grant, String... perms) {
        int[] results = new int[perms.length];
        // Every permission gets the same answer.
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granting in the shadow first makes later permission checks agree with the result
            // passed below.
            shadowOf(activity.getApplication()).grantPermissions(perms);
        }
        // 11 is the request code the registration screen asks with; RegisterRulesTest asserts it.
        activity.onRequestPermissionsResult(11, perms, results);
    }

    /**
     * Puts an app on the phone that answers the intent (QQ, a browser).
     */
    static void installAppFor(Activity activity, Intent intent) {
        // With this entry the package manager resolves the intent. WelcomeTest's first tap shows
        // the path taken when nothing resolves it.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * From home: the Me tab, then its settings row.
     */
    static SettingActivity settings(AppDriver driver, HomeActivity home) {
        home.findViewById(R.id.tab_mine).performClick();
        // Lets the tab switch settle before the settings row is tapped.
        AppDriver.idleFor(300);
        home.findViewById(R.id.rl_setting).performClick();
        return driver.until(SettingActivity.class, 5000);
    }

    static <T extends Activity> T open(AppDriver driver, Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        return driver.until(screen, 5000);
    }
}
