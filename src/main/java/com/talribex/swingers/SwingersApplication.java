/*
 * Keeps one process-wide Application instance that other code reaches through static getters,
 * along with the session state held in memory: token, last location and virtual app. onCreate runs
 * startup in a fixed order: the native library, ShNative, AppLifecycle, LockManager, and then the
 * activity callbacks. Activity events go through LifecycleHooks to ActivityStack and AppLifecycle.
 * runOnUiThread moves work from any thread onto the main looper through one shared Handler.
 */
package com.talribex.swingers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;

import com.talribex.swingers.api.HttpClientFactory;
import com.talribex.swingers.model.entity.RealTimeLocations;
import com.talribex.swingers.model.entity.VirtualApp;
import com.talribex.swingers.provider.prefs.AppPrefs;
import com.talribex.swingers.ui.activity.user.account.WelcomeActivity;
import com.talribex.swingers.util.ActivityStack;
import com.talribex.swingers.util.AppLifecycle;
import com.talribex.swingers.util.LockManager;
import com.talribex.swingers.util.ShNative;
import com.talribex.swingers.util.UserManager;

/**
 * Application singleton: starts the SDKs through AppLifecycle, feeds the activity callbacks to
 * AppLifecycle and ActivityStack, and holds the session state shared by the whole app.
 */
public class SwingersApplication extends Application {

    /**
     * Set in onCreate, so every static getter below returns null until onCreate has run.
     */
    private static SwingersApplication instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null means not loaded yet, which makes getToken read the saved token.
     */
    private String token;
    private RealTimeLocations realTimeLocations;
    private VirtualApp virtualApp;

    public static SwingersApplication getInstance() {
        return instance;
    }

    public static SwingersApplication i() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls below, so anything they run that calls getInstance() or
        // getContext() gets this object instead of null.
        instance = this;
        // The native library must be loaded before any ShNative call.
        System.loadLibrary("shnative");
        ShNative.initNative(this);
        AppLifecycle.initApp(this);
        // Its constructor runs init(): the saved lock PIN and delay, and the screen-off receiver.
        LockManager.getInstance();
        registerActivityLifecycleCallbacks(new LifecycleHooks());
    }

    /**
     * The token in memory wins; after a restart it comes back from the saved one.
     */
    public String getToken() {
        // Only null triggers the prefs read, and an empty string is kept as it is. If prefs also
        // return null, every call reads prefs again.
        if (token == null) {
            token = AppPrefs.getInstance().getToken();
        }
        return token;
    }

    /**
     * Changes only the in-memory value and does not write AppPrefs, so after a restart getToken
     * returns whatever prefs hold.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Turns the checked exception into an unchecked one, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public RealTimeLocations getRealTimeLocations() {
        return realTimeLocations;
    }

    public void saveLocation(RealTimeLocations locations) {
        this.realTimeLocations = locations;
    }

    public void setVirtualApp(VirtualApp virtualApp) {
        this.virtualApp = virtualApp;
    }

    public void setLastActId(String lastActId) {
        AppPrefs.getInstance().setLastActId(lastActId);
    }

    /**
     * Drops the pooled connections, so the next request opens a new TLS session.
     */
    public void clearSession() {
        HttpClientFactory.getClient().connectionPool().evictAll();
    }

    public void clearCookies() {
        CookieManager.getInstance().removeAllCookies(null);
    }

    /**
     * The server refused the session (405): log out and go back to the welcome screen.
     */
    public void onNotAllowed() {
        // Whatever thread the logout callback arrives on, runOnUiThread moves the navigation to
        // the main thread.
        UserManager.getInstance().logout(this, () -> runOnUiThread(() -> {
            Intent intent = new Intent(this, WelcomeActivity.class);
            // NEW_TASK is needed to start an activity from an Application context. CLEAR_TASK
            // empties the back stack, so Back cannot return to the logged-in screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }));
    }

    public void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this method returns. From any other
        // thread it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private static class LifecycleHooks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActivityStack.getInstance().addActivity(activity);
            AppLifecycle.onActivityCreated(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            AppLifecycle.onActivityStarted(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            AppLifecycle.onActivityResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            AppLifecycle.onActivityStopped(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Only the create and destroy callbacks touch ActivityStack, so an activity stays in
            // the stack from creation to destruction, even while it is stopped.
            ActivityStack.getInstance().removeActivity(activity);
        }
    }
}
