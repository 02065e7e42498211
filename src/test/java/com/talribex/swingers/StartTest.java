package com.talribex.swingers;

import static org.junit.Assert.assertTrue;

import com.talribex.swingers.provider.prefs.AppPrefs;
import com.talribex.swingers.ui.activity.SplashActivity;
import com.talribex.swingers.ui.activity.user.account.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launcherProbesTheHostAndLandsOnWelcomeWhenLoggedOut() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SwingersApplication);
        // Saved without the trailing slash: the probe's success stores the normalised host.
        String host = server.getBaseUrl().substring(0, server.getBaseUrl().length() - 1);
        AppDriver.pointAt(host);
        AppDriver driver = new AppDriver();

        assertTrue(driver.launch() instanceof SplashActivity);
        WelcomeActivity welcome = driver.until(WelcomeActivity.class, 10000);

        assertTrue(AppDriver.visibleTexts(welcome).contains("客服QQ：123456789"));
        AppDriver.await(() -> server.getBaseUrl().equals(AppPrefs.getInstance().getAppHost()), 5000);
    }
}
