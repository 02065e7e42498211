/*
 * Logs in, opens the about screen through the settings hub and checks the version label. The debug
 * button starts hidden; a long press on the logo shows it, and its screen lists the server's base
 * URL and the user's uid.
 */
package com.talribex.swingers.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.money.Ui;
import com.talribex.swingers.ui.activity.setting.AboutActivity;
import com.talribex.swingers.ui.activity.setting.DebugActivity;
import com.talribex.swingers.ui.activity.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.User;

/**
 * The about screen from the settings hub shows the version; a long press on the
 * logo shows the debug button, which opens the debug screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest extends WithServer {

    /**
     * Follows the screens the app starts; until() waits up to the given time for a screen of that
     * class and returns it.
     */
    private final AppDriver driver = new AppDriver();

    @Test
    public void showsTheVersionAndOpensTheDebugScreen() {
        // The logged-in account is kept for its uid, which the debug screen must show.
        User user = Ui.login(driver, server);
        SettingActivity settings = Ui.openMeRow(driver, R.id.rl_setting, SettingActivity.class);
        settings.findViewById(R.id.about_layout).performClick();
        AboutActivity about = driver.until(AboutActivity.class, Ui.WAIT);
        assertEquals("唤唤 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        View debug = about.findViewById(R.id.btn_debug);
        // The button stays hidden until the logo's long press.
        assertEquals(View.GONE, debug.getVisibility());

        about.findViewById(R.id.logo).performLongClick();
        assertEquals(View.VISIBLE, debug.getVisibility());
        debug.performClick();
        DebugActivity screen = driver.until(DebugActivity.class, Ui.WAIT);
        String info = ((TextView) screen.findViewById(R.id.tv_debug_info)).getText().toString();
        // The info text is passed as the message so a failure prints what the screen showed.
        assertTrue(info, info.contains(server.getBaseUrl()) && info.contains(user.uid));
    }
}
