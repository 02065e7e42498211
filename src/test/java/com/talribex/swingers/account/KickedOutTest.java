/*
 * Logs in, then logs the same account in from a second device straight over HTTP, so the server
 * replaces the session token. When home is reopened past the relogin interval, the app shows an
 * expired-login notice. Confirming it returns to welcome with the login state and saved token
 * cleared.
 */
package com.talribex.swingers.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.presenter.SessionPresenter;
import com.talribex.swingers.provider.prefs.AppPrefs;
import com.talribex.swingers.ui.activity.DialogActivity;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.user.account.WelcomeActivity;
import com.talribex.swingers.util.ShNative;
import com.talribex.swingers.util.UserChecks;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class KickedOutTest extends WithServer {

    @Test
    public void aLoginElsewhereEndsThisSessionAtTheNextReloginWithTheExpiredNotice() throws Exception {
        AppDriver driver = new AppDriver();
        HomeActivity home = driver.login(server, "ann@example.com", "secret1", "Ann");

        // The same account logs in on another phone, which replaces the session token.
        HttpURLConnection other = (HttpURLConnection) new URL(server.getBaseUrl()
                + "?g=SWG&m=Account&a=login_v6").openConnection();
        other.setDoOutput(true);
        try (OutputStream out = other.getOutputStream()) {
            out.write(("account=ann%40example.com&device_id=other&pwd="
                    + URLEncoder.encode(ShNative.lookupString("secret1"), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // A code of 0 in the JSON reply is taken as the second login's success, so the first
        // device's token is now stale.
        assertTrue(new String(other.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":0"));

        // Moving the last login back 61 minutes puts it past the hour, so reopening home logs in
        // again instead of asking nothing.
        SessionPresenter.lastLoginTime -= 61 * 60 * 1000L;
        driver.start(new Intent(home, HomeActivity.class));
        // The notice shows over the welcome screen, which is left once it is confirmed.
        DialogActivity notice = driver.until(DialogActivity.class, 10000);
        assertTrue(AppDriver.visibleTexts(notice).contains("登录已过期，请重新登录"));
        Screens.tap(notice, R.id.tv_confirm);
        driver.until(WelcomeActivity.class, 5000);
        assertFalse(UserChecks.isLoggedIn());
        assertTrue(AppPrefs.getInstance().getToken().isEmpty());
    }
}
