/*
 * Logs in and renames the user on the server. Reopening home within the hour keeps the old
 * nickname. Reopening it after the hour logs in again with the same saved token and picks up the
 * new name.
 */
package com.talribex.swingers.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.presenter.SessionPresenter;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.util.UserManager;

import org.junit.Test;

public class ReloginTest extends WithServer {

    @Test
    public void homeLogsInAgainWithTheSavedTokenAfterAnHour() {
        AppDriver driver = new AppDriver();
        HomeActivity home = driver.login(server, "ann@example.com", "secret1", "Ann");
        String token = SwingersApplication.getInstance().getToken();
        // The server-side rename only reaches the app through a fresh login, which is what tells
        // the two cases apart.
        server.admin().userByEmail("ann@example.com").nickname = "Annie";

        // Within the hour, coming back home asks nothing.
        driver.start(new Intent(home, HomeActivity.class));
        // Idling 1.5 s gives any relogin time to finish, so an unchanged nickname means none ran.
        AppDriver.idleFor(1500);
        assertEquals("Ann", UserManager.getInstance().getCurrentUser().nickname);

        // An hour after the last login, coming back home logs in again with the token.
        SessionPresenter.lastLoginTime -= 61 * 60 * 1000L;
        driver.start(new Intent(home, HomeActivity.class));
        AppDriver.await(() -> "Annie".equals(UserManager.getInstance().getCurrentUser().nickname), 10000);
        assertEquals(token, SwingersApplication.getInstance().getToken());
    }
}
