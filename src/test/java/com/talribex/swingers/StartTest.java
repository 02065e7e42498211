/*
 * Launches the app with only a server host saved and no login, and checks that it passes from the
 * splash screen to the welcome screen. It then checks that the saved host becomes the server's
 * full base URL once the host probe succeeds.
 */
package com.talribex.swingers;

import static org.junit.Assert.assertTrue;

import com.talribex.swingers.provider.prefs.AppPrefs;
import com.talribex.swingers.ui.activity.SplashActivity;
import com.talribex.swingers.ui.activity.user.account.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends WithServer {

    @Test
    public void launcherProbesTheHostAndLandsOnWelcomeWhenLoggedOut() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SwingersApplication);
        // Saved without the trailing slash: the probe's success stores the normalised host.
        String host = server.getBaseUrl().substring(0, server.getBaseUrl().length() - 1);
        AppDriver.pointAt(host);
        AppDriver driver = new AppDriver();

        // launch returns the first activity, which must be the splash screen before any navigation
        // happens.
        assertTrue(driver.launch() instanceof SplashActivity);
        WelcomeActivity welcome = driver.until(WelcomeActivity.class, 10000);

        assertTrue(AppDriver.visibleTexts(welcome).contains("客服QQ：123456789"));
        // Polls for up to 5 s rather than asserting once, because the saved host can still change
        // after welcome is reached.
        AppDriver.await(() -> server.getBaseUrl().equals(AppPrefs.getInstance().getAppHost()), 5000);
    }
}
