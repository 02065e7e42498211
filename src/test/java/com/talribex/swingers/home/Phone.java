package com.talribex.swingers.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.user.account.LoginActivity;
import com.talribex.swingers.ui.activity.user.account.WelcomeActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The phone around the app in the home and timeline tests: the permissions its user grants, the
 * position its location service reports, and time passing (the main looper's clock runs twice as
 * faster than the background work's real time, at most).
 */
public final class Phone {

    private Phone() {
    }

    /**
     * The phone's storage is mounted and its user allows what the home screen asks for (location
     * and storage).
     */
    public static void ready() {
        // Set before any activity starts, so the app's storage checks see mounted storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The location service's fix, on the GPS provider and, when network location is on, on the
     * network provider too.
     */
    public static void locateAt(double lat, double lng, boolean networkLocation) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Both providers get the fix every time; only whether the network provider is enabled
        // changes.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, networkLocation);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(lat);
            location.setLongitude(lng);
            // Stamped with the current wall time, so the fix reads as fresh.
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(location);
        }
    }

    /**
     * Logs in through the app's screens as a user the backend already has.
     */
    public static HomeActivity login(AppDriver driver, StandInServer server, String email, String password) {
        // Set before launch, so the app's first requests already reach this server.
        AppDriver.pointAt(server.getBaseUrl());
        driver.launch();
        driver.until(WelcomeActivity.class, 10000).findViewById(R.id.btn_login).performClick();
        LoginActivity login = driver.until(LoginActivity.class, 5000);
        ((EditText) login.findViewById(R.id.edt_nickname)).setText(email);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return driver.until(HomeActivity.class, 10000);
    }

    /**
     * Lets time pass until the condition holds.
     */
    public static void runUntil(BooleanSupplier condition, long timeoutMillis) {
        // The timeout is wall-clock time, while each tick advances the main looper's clock 50 ms,
        // so looper time can run ahead of it.
        long end = System.currentTimeMillis() + timeoutMillis;
        // Checked before the first tick, so a condition already true returns at once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in " + timeoutMillis + " ms");
            }
            tick();
        }
    }

    /**
     * Lets the given main-looper time pass.
     */
    public static void run(long millis) {
        // Rounds up to whole 50 ms steps: run(120) ticks three times, 150 ms of looper time.
        for (long t = 0; t < millis; t += 50) {
            tick();
        }
    }

    /**
     * The shown view whose text is exactly this one, or null.
     */
    public static TextView text(View root, String text) {
        // isShown is false under any hidden ancestor, so a hidden subtree is not searched.
        if (!root.isShown()) {
            return null;
        }
        // Matches the whole text only: a view showing "Bob, 30" is not found for "Bob".
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // Depth-first in child order, so the first match in layout order wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The list row holding the text, once it shows.
     */
    public static View row(Activity activity, String text) {
        return row(activity.getWindow().getDecorView(), text);
    }

    public static View row(View root, String text) {
        runUntil(() -> text(root, text) != null, 20000);
        View view = text(root, text);
        // Climbs to the direct child of the list; with no RecyclerView or ListView around the
        // text, the climb reaches the window root and the cast fails.
        while (!(view.getParent() instanceof RecyclerView) && !(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Taps the shown text: an item of a list, or else the view or its nearest clickable parent.
     */
    public static void tap(View root, String text) {
        View view = text(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        // Stops at the first clickable ancestor, at the window root, or just under an AdapterView.
        while (!view.isClickable() && view.getParent() instanceof View
                && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        // List rows go through performItemClick, so the list's item click listener gets the row's
        // position and id; performClick on the row would not reach it.
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        // Lets the app react to the tap before the next step.
        AppDriver.idleFor(100);
    }

    /**
     * Taps the text in the dialog on top.
     */
    public static void tapInDialog(String text) {
        runUntil(() -> ShadowDialog.getLatestDialog() != null
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null, 10000);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /**
     * The camera app: answers the activity's capture request with a photo written where it asked,
     * and returns the photo.
     */
    public static byte[] takePhoto(Activity activity) throws IOException {
        // Reads only the next pending request, so call this right after the activity asks for the
        // camera.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        if (request == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(request.intent.getAction())) {
            throw new AssertionError("the camera was not asked for a photo");
        }
        // A flat 64 x 48 JPEG; the bytes are returned so a test can compare them with what gets
        // uploaded.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, photo);
        // Written to the URI the request named in EXTRA_OUTPUT, as a camera app does.
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(photo.toByteArray());
        }
        // The result carries no data, so the activity has to read the photo from its own output
        // URI.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        return photo.toByteArray();
    }

    /**
     * The shown texts under the root, in layout order.
     */
    public static java.util.List<String> texts(View root) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Empty texts are left out, unlike collect, which appends every TextView, shown or not.
        if (root.isShown() && root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.add(((TextView) root).getText().toString());
        }
        if (root.isShown() && root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * The shown texts of the latest dialog.
     */
    public static String dialogText() {
        StringBuilder out = new StringBuilder();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            // Each text ends with '|': two texts give "Title|OK|".
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        AppDriver.idleFor(20);
    }
}
