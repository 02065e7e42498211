package com.talribex.swingers.push;

import static org.junit.Assert.assertEquals;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.provider.prefs.AppPrefs;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.setting.SettingActivity;
import com.talribex.swingers.ui.activity.user.account.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The push alias and tags follow the session: the push service's answers are what the app keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest extends WithServer {

    /**
     * Login sets the uid as alias and the channel and VIP level as tags; a failed answer changes
     * nothing kept; logging out from settings deletes both.
     */
    @Test
    public void loginSetsAliasAndTagsAndLogoutDeletesThem() {
        AppDriver driver = new AppDriver();
        HomeActivity home = driver.login(server, "ann@example.com", "secret1", "Ann");
        String uid = server.admin().userByEmail("ann@example.com").uid;
        // Alias and tags are kept only once the push service answers, so each is awaited for up to
        // 5 s, not asserted at once.
        AppDriver.await(() -> uid.equals(AppPrefs.getInstance().getJpushAlias()), 5000);
        // "10" is the channel and "vip0" the VIP level of a user who has bought no VIP.
        AppDriver.await(() -> Set.of("10", "vip0").equals(AppPrefs.getInstance().getJpushTags()), 5000);

        // Both operations fail with code 6002; the kept alias and tags must stay the login values.
        Push.failed("alias", 6002);
        Push.failed("tags", 6002);
        assertEquals(uid, AppPrefs.getInstance().getJpushAlias());
        assertEquals(Set.of("10", "vip0"), AppPrefs.getInstance().getJpushTags());

        home.findViewById(R.id.tab_mine).performClick();
        AppDriver.idleFor(300);
        home.findViewById(R.id.rl_setting).performClick();
        driver.until(SettingActivity.class, 5000).findViewById(R.id.logout_layout).performClick();
        AppDriver.idleFor(300);
        // In the logout dialog, btn_cancel is the button that goes on with the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        // The restart waits until 1.5 s after the tap.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // Alias and tags are checked only once the welcome screen is up: cleared to "" and the
        // empty set.
        driver.until(WelcomeActivity.class, 10000);
        assertEquals("", AppPrefs.getInstance().getJpushAlias());
        assertEquals(Set.of(), AppPrefs.getInstance().getJpushTags());
    }
}
