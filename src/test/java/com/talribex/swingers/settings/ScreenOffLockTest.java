package com.talribex.swingers.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.money.Ui;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.setting.LockActivity;
import com.talribex.swingers.ui.activity.setting.SettingActivity;
import com.talribex.swingers.util.LockManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The lock when the screen goes off (ScreenReceiver), within and past the delay,
 * and turning the lock off from the "me" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenOffLockTest extends WithServer {

    private final AppDriver driver = new AppDriver();

    /**
     * The screen-off broadcast comes first, then the screen is left, as when the screen goes off
     * with the app in front.
     */
    private void screenOff() {
        AppDriver.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppDriver.idleFor(100);
        driver.leave();
        AppDriver.idleFor(100);
    }

    @Test
    public void screenOffLocksOncePastTheDelayAndTheLockTurnsOff() {
        Ui.login(driver, server);
        // On a screen that doesn't pause the lock (home does, being a ViewTag).
        Ui.openMeRow(driver, R.id.rl_setting, SettingActivity.class);
        // The lock as its setting screen saves it.
        LockManager.getInstance().setPassword("2580");
        LockManager.getInstance().setLockTimeout(5);

        screenOff(); // within the 5 minutes: no lock
        // No screen was started.
        assertNull(Ui.nextStarted());
        // Back on the settings screen, so the next screen-off starts from the same place.
        driver.comeBack();

        LockManager.getInstance().setLockTimeout(0); // "每次"
        screenOff();
        LockActivity lock = driver.until(LockActivity.class, Ui.WAIT);
        // The PIN set above unlocks.
        LockTest.pressKeys(lock, "2580");
        assertTrue(lock.isFinishing());

        // Turned off from the lock button's menu on the "me" tab.
        HomeActivity home = (HomeActivity) driver.start(new Intent(AppDriver.app(), HomeActivity.class));
        LockTest.lockButton(home);
        // With the lock on, the lock button opens a popup menu whose first item turns the lock
        // off.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = AppDriver.find(menu.getContentView(), ListView.class);
        // Clicks row 0 with the view its adapter builds for it.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        assertEquals("密码锁已关闭", Ui.toast());
        assertFalse(LockManager.getInstance().isLockEnabled());
        // Turning the lock off leaves lpsw_v2 as "", not removed.
        assertEquals("", AppDriver.app().getSharedPreferences("swingers", Context.MODE_PRIVATE)
                .getString("lpsw_v2", null));
    }
}
