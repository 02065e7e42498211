package com.talribex.swingers.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.api.HttpClientFactory;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.photo.chooser.ImageChooserActivity;
import com.talribex.swingers.util.ShNative;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Steps the "me" tests share: logging in to the me tab, pointing the Qiniu SDK at the stand-in
 * storage, answering the system's picker and crop screens, and pressing dialog buttons.
 */
final class MeSteps {

    private MeSteps() {
    }

    /** The run's setting that points the app's Qiniu uploads at the stand-in storage. */
    static void useStandInStorage(StandInServer server) {
        AppDriver.pointAt(server.getBaseUrl());
    }

    /** Logs in through the app's screens and opens the me tab. */
    static HomeActivity openMeTab(AppDriver driver, StandInServer server, String email, String nickname) {
        // The phone has its storage mounted, and its user lets the app read and write the pictures.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Only storage is granted here, not location, so the home screen may start activities on
        // its own; the loop below drains them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = driver.login(server, email, "secret1", nickname);
        home.findViewById(R.id.tab_mine).performClick();
        // Lets the tab's first work run before draining the started activities.
        AppDriver.idleFor(300);
        // Each call removes one queued intent, so the empty body drains the queue.
        while (started() != null) {
            // What the home screen started on its own (e.g. the location settings) is not ours.
        }
        return home;
    }

    /**
     * An account the server already holds with a filled-in profile (as saved earlier), optionally
     * verified by staff earlier.
     */
    static User storedProfile(StandInServer server, String email, String nickname, boolean verified) {
        User user = server.admin().createUser(email, ShNative.lookupString("secret1"), nickname);
        user.type = 4;
        user.sexual_ori = 1;
        user.m_born = "1992";
        user.m_tall = "168";
        user.m_weight = "52";
        user.province = "浙江";
        user.city = "杭州";
        user.home_province = "浙江";
        user.home_city = "杭州";
        user.m_work = "教师";
        user.m_edu = "本科";
        // Verified means level 1 with 300 valid days; unverified sets both to 0.
        user.verify_lv = verified ? 1 : 0;
        user.verify_valid_day = verified ? 300 : 0;
        return user;
    }

    static User serverUser(StandInServer server, String email) {
        return server.admin().userByEmail(email);
    }

    /** The activity the app asked to start last, or null. */
    static Intent started() {
        // Removes the intent it returns; the next call gives the following one, or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void assertStarts(Class<? extends Activity> expected) {
        // A one-slot array, since the lambda cannot assign a local.
        Intent[] intent = new Intent[1];
        AppDriver.await(() -> {
            intent[0] = started();
            // Intents without a component are consumed and skipped while waiting.
            return intent[0] != null && intent[0].getComponent() != null;
        }, 3000);
        assertEquals(expected.getName(), intent[0].getComponent().getClassName());
    }

    /**
     * Tells the activity's window it is on screen, as the window manager does on a phone (under
     * Robolectric it stays hidden, and Fresco loads no image into a hidden view).
     */
    static void windowShown(Activity activity) {
        try {
            // Reached by reflection, as ViewRootImpl is outside the public SDK; a failed lookup or
            // call becomes an IllegalStateException.
            Object root = activity.getWindow().getDecorView().getViewRootImpl();
            root.getClass().getMethod("dispatchAppVisibility", boolean.class).invoke(root, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Lets the main looper handle the visibility change before returning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Fresco as the app sets it up, but on Java memory: its native library is not on this host.
     */
    static void javaImagePipeline() {
        Context context = RuntimeEnvironment.getApplication();
        // Shut down first, so the new configuration replaces the one the app set up at start.
        Fresco.shutDown();
        ImagePipelineConfig.Builder builder = OkHttpImagePipelineConfigFactory.newBuilder(context,
                HttpClientFactory.getClient());
        builder.setDownsampleEnabled(true);
        // Buffer memory keeps Fresco's memory chunks on the Java heap rather than in native
        // memory.
        builder.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY);
        builder.experiment().setNativeCodeDisabled(true);
        Fresco.initialize(context, builder.build());
    }

    /** Waits until a loading screen shows its content. */
    static <T extends Activity> T loaded(T activity) {
        AppDriver.await(() -> activity.findViewById(R.id.content_view).isShown(), 10000);
        return activity;
    }

    /** Waits for a shown dialog holding the text, and returns it. */
    static Dialog dialogWith(String text) {
        try {
            AppDriver.await(() -> {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Only the latest dialog counts; an older one holding the text does not.
                return dialog != null && dialog.isShowing() && AppDriver.withText(dialog.getWindow().getDecorView(), text) != null;
            }, 5000);
        } catch (AssertionError e) {
            // The failure lists the latest dialog's texts, to show what was up instead.
            Dialog dialog = ShadowDialog.getLatestDialog();
            throw new AssertionError("no dialog with " + text + "; latest: "
                    + (dialog == null ? null : texts(dialog.getWindow().getDecorView(), new ArrayList<>())));
        }
        // Lets ButterKnife take clicks again (it drops those until the main looper runs).
        AppDriver.idleFor(50);
        // Returns the latest dialog as it stands after the idle.
        return ShadowDialog.getLatestDialog();
    }

    static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            // Takes every TextView, hidden or empty included, unlike Phone.texts.
            out.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Presses the view showing the text in the shown dialog that holds it. */
    static void press(Dialog dialog, String text) {
        // Kept first, so the wait happens before the view is looked up and clicked.
        spaceOut();
        View view = AppDriver.withText(dialog.getWindow().getDecorView(), text);
        // The view itself counts if it has a click listener; else climbs to the first ancestor
        // with one, stopping at the window root or just under an AdapterView.
        while (view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            if (view.hasOnClickListeners()) {
                break;
            }
            view = (View) view.getParent();
        }
        // List rows take an item click, as in Phone.tap.
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        AppDriver.idleFor(100);
    }

    /** Taps the view, then lets the main looper run (ButterKnife takes the next click after it). */
    static void tap(View view) {
        spaceOut();
        view.performClick();
        AppDriver.idleFor(50);
    }

    /**
     * Static, so the spacing carries across tests in one JVM; at 0 the first tap waits nothing.
     */
    private static long lastTap;

    /** Taps a finger's pace apart: the app drops a click within 800 ms of the last (ClickThrottle). */
    private static void spaceOut() {
        // E.g. last tap at t=1000 and now 1300: idles 550 ms, 850 leaving 50 ms over the 800 ms
        // throttle.
        AppDriver.idleFor(Math.max(0, lastTap + 850 - System.currentTimeMillis()));
        // Stamped after the wait, so the next gap is measured from this tap.
        lastTap = System.currentTimeMillis();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static void tap(Dialog dialog, int id) {
        tap(dialog.findViewById(id));
    }

    /** Taps the field and picks the wheel value in its number picker. */
    static void pick(Activity activity, int field, int value) {
        tap(activity, field);
        pickShown(value);
    }

    /** Picks the wheel value in the number picker shown. */
    static void pickShown(int value) {
        // Waits for a showing dialog that holds a number picker, not just any dialog.
        AppDriver.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.number_picker) != null;
        }, 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.number_picker)).setValue(value);
        tap(dialog, R.id.confirm_btn);
    }

    static void awaitToast(String text) {
        try {
            // Only the latest toast is compared; a matching toast followed by another one fails.
            AppDriver.await(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
        } catch (AssertionError e) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            throw new AssertionError("no toast " + text + "; latest: " + ShadowToast.getTextOfLatestToast()
                    + ", dialog: " + (dialog == null ? null : texts(dialog.getWindow().getDecorView(), new ArrayList<>())));
        }
    }

    /** A small JPEG on the device, as a gallery, camera or crop app leaves it. */
    static File writeImage(File file, int color) throws IOException {
        // Parent folders are made first; the result of mkdirs is not checked.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The next activity asked for a result whose component or action is the name. */
    static Intent requestFor(Activity activity, String name) {
        Intent[] found = new Intent[1];
        AppDriver.await(() -> {
            // Each poll consumes one pending request, so requests for other names before the
            // wanted one are lost.
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            found[0] = next == null ? null : next.intent;
            // Matches either the intent's action or its explicit component's class name.
            return found[0] != null && (name.equals(found[0].getAction())
                    || found[0].getComponent() != null && name.equals(found[0].getComponent().getClassName()));
        }, 5000);
        return found[0];
    }

    /** Answers the activity's last request with the picked image, as the image chooser does. */
    static void pickImage(Activity activity, File image) {
        Intent request = requestFor(activity, ImageChooserActivity.class.getName());
        // Answers the request found above with the file's URI under "extra_uri".
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("extra_uri", Uri.fromFile(image)));
        // Lets the activity handle the result before the next step.
        AppDriver.idleFor(100);
    }
}
