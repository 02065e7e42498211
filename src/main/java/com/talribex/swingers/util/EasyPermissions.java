/*
 * Checks, requests and reports Android runtime permissions for a host that is either a Fragment or
 * an Activity. Any other host is cast to Activity and so throws ClassCastException.
 * requestPermissions goes straight to the system request unless some permission wants a rationale,
 * in which case a non-cancelable dialog comes first. Results handed to onRequestPermissionsResult
 * are sorted into granted and denied lists for the receiver's PermissionCallbacks. After a denial,
 * checkDeniedPermissionsNeverAskAgain decides whether to send the user to the app settings.
 */
package com.talribex.swingers.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.talribex.swingers.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions for an Activity or a Fragment host: check, request (with a rationale dialog
 * when the system advises one), dispatch the result to the host's PermissionCallbacks, and send
 * the user to the app's settings once a permission was denied for good.
 */
public final class EasyPermissions {

    /**
     * Extends the platform result callback, so a host that implements it also has
     * onRequestPermissionsResult to forward here.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    private EasyPermissions() {
    }

    /**
     * Returns true for an empty perms array, because the loop then finds no missing permission.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * When any permission needs an explanation, the rationale is shown first; cancelling it
     * reports all of them denied.
     */
    public static void requestPermissions(final Object host, String rationale, final int requestCode,
                                          final String... perms) {
        boolean showRationale = false;
        for (String perm : perms) {
            // Because || short-circuits, once one permission asks for a rationale the remaining
            // ones are not queried.
            showRationale = showRationale || shouldShowRationale(host, perm);
        }
        if (!showRationale) {
            executeRequest(host, requestCode, perms);
            return;
        }
        // For a Fragment host the dialog is built on the Fragment's getActivity().
        new AlertDialog.Builder(getActivity(host))
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming sends the original request with the same code, so the result
                        // comes back by the usual path.
                        executeRequest(host, requestCode, perms);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A host without PermissionCallbacks gets no report of the cancel.
                        if (host instanceof PermissionCallbacks) {
                            ((PermissionCallbacks) host).onPermissionsDenied(requestCode, Arrays.asList(perms));
                        }
                    }
                })
                .show();
    }

    /**
     * Splits the result into granted and denied permissions and reports each non-empty list to the
     * receiver.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object receiver) {
        // Example: permissions [CAMERA, RECORD_AUDIO] with results [GRANTED, DENIED] give
        // granted=[CAMERA] and denied=[RECORD_AUDIO], so each callback fires once.
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Indexes both arrays together, so grantResults must be at least as long as permissions.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // The lists are built before this check, but a receiver without PermissionCallbacks gets
        // nothing.
        if (!(receiver instanceof PermissionCallbacks)) {
            return;
        }
        PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
        // Granted is reported before denied. An empty result, as after an interrupted system
        // request, triggers neither callback.
        if (!granted.isEmpty()) {
            callbacks.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            callbacks.onPermissionsDenied(requestCode, denied);
        }
    }

    /**
     * If one of the denied permissions can no longer be asked for ("don't ask again"), shows the
     * rationale with a button to the app's settings and returns true; otherwise shows nothing and
     * returns false.
     */
    public static boolean checkDeniedPermissionsNeverAskAgain(final Object host, String rationale,
                                                              int positiveButton, int negativeButton,
                                                              DialogInterface.OnClickListener negativeListener,
                                                              List<String> deniedPerms) {
        for (String perm : deniedPerms) {
            // After a denial, a false rationale answer means the system will no longer prompt. The
            // first such permission opens the dialog and ends the loop, so at most one dialog
            // shows.
            if (!shouldShowRationale(host, perm)) {
                final Activity activity = getActivity(host);
                new AlertDialog.Builder(activity)
                        .setMessage(rationale)
                        .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Uses the Activity captured above, so the positive button works
                                // for Fragment hosts too.
                                IntentUtils.openAppSettings(activity);
                            }
                        })
                        .setNegativeButton(negativeButton, negativeListener)
                        .show();
                return true;
            }
        }
        // Also returns false for an empty list.
        return false;
    }

    /**
     * This method, showPermissionSettingsDialog and showRationale are synonyms that forward every
     * argument unchanged.
     */
    public static boolean showSettingsDialog(Object host, String rationale, int positiveButton, int negativeButton,
                                             DialogInterface.OnClickListener negativeListener, List<String> deniedPerms) {
        return checkDeniedPermissionsNeverAskAgain(host, rationale, positiveButton, negativeButton, negativeListener, deniedPerms);
    }

    public static boolean showPermissionSettingsDialog(Object host, String rationale, int positiveButton, int negativeButton,
                                                       DialogInterface.OnClickListener negativeListener, List<String> deniedPerms) {
        return checkDeniedPermissionsNeverAskAgain(host, rationale, positiveButton, negativeButton, negativeListener, deniedPerms);
    }

    public static boolean showRationale(Object host, String rationale, int positiveButton, int negativeButton,
                                        DialogInterface.OnClickListener negativeListener, List<String> deniedPerms) {
        return checkDeniedPermissionsNeverAskAgain(host, rationale, positiveButton, negativeButton, negativeListener, deniedPerms);
    }

    private static boolean shouldShowRationale(Object host, String perm) {
        // A Fragment asks through its own method; any other host is treated as an Activity.
        if (host instanceof Fragment) {
            return ((Fragment) host).shouldShowRequestPermissionRationale(perm);
        }
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) host, perm);
    }

    private static void executeRequest(Object host, int requestCode, String[] perms) {
        // A Fragment request delivers its result to the Fragment's onRequestPermissionsResult, and
        // an Activity request delivers it to the Activity's.
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        } else {
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        }
    }

    private static Activity getActivity(Object host) {
        return host instanceof Fragment ? ((Fragment) host).getActivity() : (Activity) host;
    }
}
