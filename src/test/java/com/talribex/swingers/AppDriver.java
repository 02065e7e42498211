package com.talribex.swingers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.user.account.LoginActivity;
import com.talribex.swingers.ui.activity.user.account.WelcomeActivity;
import com.talribex.swingers.util.ShNative;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app as a phone would under Robolectric: starts the manifest's launcher activity,
 * runs the main looper while background work goes on, and starts each activity the app asks for,
 * stopping the one it leaves.
 */
public final class AppDriver {

    private ActivityController<? extends Activity> current;
    /** The current screen was left (leave) and not come back to. */
    private boolean left;
    /** The screens under the current one, which come back as the ones above them finish. */
    private final java.util.Deque<ActivityController<? extends Activity>> below = new java.util.ArrayDeque<>();

    /**
     * Points the app at a backend: the saved host that ConfigLoader tries first, and the
     * backend's image storage as the upload address.
     */
    public static void pointAt(String baseUrl) {
        app().getSharedPreferences("swingers", Context.MODE_PRIVATE).edit()
                .putString("app_host", baseUrl)
                .putString("upload_url", baseUrl + "storage").commit();
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        main.setClassName(app(), found.get(0).activityInfo.name);
        return start(main);
    }

    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            if (current != null && !current.get().isFinishing()) {
                if (!left) {
                    current.pause().stop();
                }
                below.push(current);
            } else if (current != null) {
                if (!left) {
                    current.pause().stop();
                }
                current.destroy();
            }
            left = false;
            current = Robolectric.buildActivity(cls, intent).setup();
            return current.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Logs in through the app's own screens (launcher, welcome, login) as a user the backend
     * already has (made here unless the test made it first), and returns the home screen.
     */
    public HomeActivity login(StandInServer server, String email, String password, String nickname) {
        if (server.admin().userByEmail(email) == null) {
            server.admin().createUser(email, ShNative.lookupString(password), nickname);
        }
        pointAt(server.getBaseUrl());
        launch();
        until(WelcomeActivity.class, 10000).findViewById(R.id.btn_login).performClick();
        LoginActivity login = until(LoginActivity.class, 5000);
        ((EditText) login.findViewById(R.id.edt_nickname)).setText(email);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return until(HomeActivity.class, 10000);
    }

    /**
     * The user leaves the app (home button, screen off): the current screen pauses and stops.
     */
    public void leave() {
        current.pause().stop();
        left = true;
    }

    /**
     * The user comes back to the screen left.
     */
    public void comeBack() {
        current.restart().resume();
        left = false;
    }

    /**
     * The phone is turned: the screen is destroyed and made again from its saved state.
     */
    public Activity rotate() {
        current.recreate();
        return current.get();
    }

    /**
     * The user scrolls the list to its last row and lets go, which asks a paged list for more.
     */
    public static void scrollToEnd(ListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        idleFor(100);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    public Activity current() {
        return current == null ? null : current.get();
    }

    /**
     * Runs the main looper until the app starts another activity, and starts it; gives up after
     * the timeout and returns the current one.
     */
    public Activity next(long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                return start(started);
            }
            if (current != null && current.get().isFinishing() && !below.isEmpty()) {
                current.pause().stop().destroy();
                current = below.pop();
                while (current.get().isFinishing() && !below.isEmpty()) {
                    current.destroy();
                    current = below.pop();
                }
                return current.restart().resume().get();
            }
            sleep();
        }
        return current();
    }

    /**
     * Follows started activities until the screen is the wanted one.
     */
    public <T extends Activity> T until(Class<T> wanted, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!wanted.isInstance(current()) && System.currentTimeMillis() < end) {
            next(end - System.currentTimeMillis());
        }
        if (!wanted.isInstance(current())) {
            throw new AssertionError("expected " + wanted.getSimpleName() + " but the screen is "
                    + (current() == null ? "none" : current().getClass().getSimpleName()));
        }
        return wanted.cast(current());
    }

    /**
     * Runs the main looper for a while, letting background work post its results.
     */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Runs the main looper until the condition holds.
     */
    public static void await(java.util.function.BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in " + timeoutMillis + " ms");
            }
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    /**
     * The first shown view under root showing exactly the text, depth first, or null.
     */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The first view of the type under root, depth first, or null.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The texts of the shown views, in layout order.
     */
    public static List<String> visibleTexts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
