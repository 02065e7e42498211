/*
 * Logs in, opens settings, confirms the logout alert, and checks that the app returns to the
 * welcome screen with the login state and saved token cleared.
 */
package com.talribex.swingers.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.provider.prefs.AppPrefs;
import com.talribex.swingers.ui.activity.setting.SettingActivity;
import com.talribex.swingers.ui.activity.user.account.WelcomeActivity;
import com.talribex.swingers.util.UserChecks;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class LogoutTest extends WithServer {

    @Test
    public void logsOutFromSettingsAndRestartsAtWelcome() {
        AppDriver driver = new AppDriver();
        SettingActivity settings = Screens.settings(driver, driver.login(server, "ann@example.com", "secret1", "Ann"));

        Screens.tap(settings, R.id.logout_layout);
        // The alert's message and its button labels are all read from the shown alert, which
        // dialogMessage waits up to 10 s for.
        assertEquals("退出登录", Screens.dialogMessage());
        // The confirming button logs out.
        assertEquals("确定", Screens.dialogText(R.id.btn_cancel));
        assertEquals("取消", Screens.dialogText(R.id.btn_confirm));
        Screens.tapDialog(R.id.btn_cancel);
        // The restart waits until 1.5 s after the tap.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        driver.until(WelcomeActivity.class, 10000);

        assertFalse(UserChecks.isLoggedIn());
        assertTrue(AppPrefs.getInstance().getToken().isEmpty());
    }
}
