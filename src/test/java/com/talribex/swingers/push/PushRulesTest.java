package com.talribex.swingers.push;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.provider.prefs.AppPrefs;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.SplashActivity;
import com.talribex.swingers.ui.activity.user.account.WelcomeActivity;
import com.talribex.swingers.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Which opened pushes start the app through its launcher screen, and which are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRulesTest extends WithServer {

    private final AppDriver driver = new AppDriver();

    /**
     * A push opened logged out, or naming no screen the app knows (a party without id, voice, an
     * unknown type, a payload that is no JSON), starts the app from its launcher screen; "ru" also
     * has the user reloaded (here after a VIP purchase, so the tags follow). A broadcast without
     * extras is dropped.
     */
    @Test
    public void pushesNamingNoKnownScreenStartTheApp() {
        // The app starts logged out, so the first push must land on the welcome screen.
        AppDriver.pointAt(server.getBaseUrl());
        driver.launch();
        driver.until(WelcomeActivity.class, 10000);
        Push.open("{\"type\":\"my_album\"}");
        assertStartsTheApp(WelcomeActivity.class);

        driver.login(server, "ann@example.com", "secret1", "Ann");
        // A party without id, voice, an unknown type and a non-JSON payload each fall back to the
        // launcher screen.
        for (String extras : new String[]{"{\"type\":\"party\"}", "{\"type\":\"voice\"}", "{\"type\":\"x\"}", "my_album"}) {
            Push.open(extras);
            assertStartsTheApp(HomeActivity.class);
        }

        // The server records the VIP purchase first, so vip_lv 1 and the "vip1" tag can only come
        // from the reload that "ru" asks for.
        server.admin().vipPaid(server.admin().userByEmail("ann@example.com").uid, 30);
        Push.open("{\"ru\":1}");
        assertStartsTheApp(HomeActivity.class);
        AppDriver.await(() -> UserManager.getInstance().getCurrentUser().vip_lv == 1, 10000);
        AppDriver.await(() -> AppPrefs.getInstance().getJpushTags().contains("vip1"), 5000);

        // No extras at all: the broadcast must start no screen.
        AppDriver.app().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .setPackage(AppDriver.app().getPackageName()));
        AppDriver.idleFor(300);
        // Drains every started intent. One with a component would be a screen the push opened;
        // only the component-less permission request may appear.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNull("only the permission request starts", i.getComponent());
        }
    }

    /**
     * Every handled push goes first to SplashActivity with from_push true, then on to the given
     * landing screen.
     */
    private void assertStartsTheApp(Class<?> landing) {
        assertTrue(driver.next(5000) instanceof SplashActivity);
        assertTrue(driver.current().getIntent().getBooleanExtra("from_push", false));
        driver.until(landing.asSubclass(android.app.Activity.class), 10000);
    }
}
