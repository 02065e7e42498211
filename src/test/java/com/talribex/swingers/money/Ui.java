package com.talribex.swingers.money;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.WebViewActivity;
import com.talribex.swingers.ui.widget.ProgressWebView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.User;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Driving helpers of the money and settings tests: log in, open a row of the "me" tab, read and
 * press dialogs.
 */
public final class Ui {

    /** How long to wait for the app: long enough for a loaded machine. */
    public static final long WAIT = 20000;

    private Ui() {
    }

    /**
     * Logs in through the app's screens as a new user and returns the stored user.
     */
    public static User login(AppDriver driver, StandInServer server) {
        // Always logs in with the same email, so each test gets one user per server.
        driver.login(server, "ann@example.com", "secret1", "Ann");
        return server.admin().userByEmail("ann@example.com");
    }

    /**
     * Clicks a row of the "me" tab and follows to the screen it opens.
     */
    public static <T extends Activity> T openMeRow(AppDriver driver, int rowId, Class<T> screen) {
        HomeActivity home = driver.until(HomeActivity.class, WAIT);
        home.findViewById(R.id.tab_mine).performClick();
        // Gives the me tab 200 ms to show before the row is clicked.
        AppDriver.idleFor(200);
        home.findViewById(rowId).performClick();
        return driver.until(screen, WAIT);
    }

    /**
     * Runs the looper until one of the app's alerts (NormalAlertDialog) shows, and returns it.
     */
    public static Dialog dialog() {
        AppDriver.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only alerts with R.id.content count. Other dialogs that show, such as pickers, are
            // passed over.
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.content) != null;
        }, WAIT);
        // The latest dialog is read again; the await has just found it to be an alert.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The message of the app's alert (NormalAlertDialog) on top.
     */
    public static String dialogText() {
        return ((TextView) dialog().findViewById(R.id.content)).getText().toString();
    }

    /**
     * Presses a button of the alert on top (R.id.btn_confirm or R.id.btn_cancel).
     */
    public static void press(int buttonId) {
        View button = dialog().findViewById(buttonId);
        // Fails rather than clicking a button the alert does not show.
        assertTrue(button.isShown());
        button.performClick();
        // Runs the looper 100 ms, so the click's effects have happened before the next step.
        AppDriver.idleFor(100);
    }

    /**
     * The address the web screen's WebView was told to load.
     */
    public static String loadedUrl(WebViewActivity web) {
        ProgressWebView view = web.findViewById(R.id.progress_web_view);
        return Shadows.shadowOf(view.getWebView()).getLastLoadedUrl();
    }

    /**
     * The body the address answers, as a browser would fetch it.
     */
    public static String fetch(String url) {
        // Plain HTTP fetch from outside the app. The body is read as UTF-8, and any I/O error
        // fails the test.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The next activity the app started by its component, passing over intents with none (the
     * system's permission requests and choosers).
     */
    public static Intent nextStarted() {
        Intent intent;
        do {
            intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
