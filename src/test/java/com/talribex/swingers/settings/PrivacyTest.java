/*
 * Sends the server's nearby-privacy error code through the app's response handler, follows its
 * dialog to the privacy screen, and flips three switches, checking the server's record after each.
 * It then reopens the screen from the settings hub and checks that the switches show what the
 * server kept.
 */
package com.talribex.swingers.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.money.Ui;
import com.talribex.swingers.ui.activity.setting.SettingActivity;
import com.talribex.swingers.ui.activity.timeline.PrivacySettingActivity;
import com.talribex.swingers.ui.widget.SwitchView;
import com.talribex.swingers.util.ErrorResponseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.User;

/**
 * Privacy settings from the settings hub show what the server stored, and each
 * switch saves them all at once; the nearby-privacy code 4001 leads here too.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest extends WithServer {

    /**
     * Follows the screens the app starts, so dialogs and later screens can be awaited.
     */
    private final AppDriver driver = new AppDriver();

    @Test
    public void showsAndSavesTheSwitches() {
        // The server's record for the logged-in account; the awaits below read its fields as the
        // server changes them.
        User user = Ui.login(driver, server);
        // The server's answer that nearby privacy keeps the user out leads here first.
        HttpResponse hidden = new HttpResponse();
        hidden.setCode(HttpResponse.Error.NEARBY_SETTING);
        // The handler answers true for this code after showing its dialog.
        assertTrue(ErrorResponseHandler.handleResponseError(hidden));
        assertEquals("请开启附近人权限", Ui.dialogText());
        // The dialog's btn_cancel is the button that leads on to privacy settings.
        Ui.press(R.id.btn_cancel);
        PrivacySettingActivity privacy = driver.until(PrivacySettingActivity.class, Ui.WAIT);
        SwitchView nearby = privacy.findViewById(R.id.switch_nearby);
        // The idle lets the stored settings load before the switch state is checked.
        AppDriver.idleFor(500);
        assertFalse(nearby.isOpened());

        nearby.performClick();
        AppDriver.await(() -> user.hidden_near, Ui.WAIT);
        privacy.findViewById(R.id.switch_cp).performClick();
        AppDriver.await(() -> user.forbid_sex == 1, Ui.WAIT);
        privacy.findViewById(R.id.switch_female_single).performClick();
        // Worked value: the cp switch sets forbid_sex to 1 and the female-single switch brings it
        // to 5, so the second switch adds 4 to what the first set.
        AppDriver.await(() -> user.forbid_sex == 5, Ui.WAIT);
        assertTrue(user.hidden_near);
        // forbid_free, never switched, stays false although each switch saves all settings.
        assertFalse(user.forbid_free);

        // From the settings hub, the screen shows what the server kept.
        SettingActivity settings = (SettingActivity) driver.start(new Intent(AppDriver.app(), SettingActivity.class));
        settings.findViewById(R.id.privacy_setting_layout).performClick();
        PrivacySettingActivity again = driver.until(PrivacySettingActivity.class, Ui.WAIT);
        // Loading is asynchronous, so the test waits for the last saved switch before reading the
        // others.
        AppDriver.await(() -> ((SwitchView) again.findViewById(R.id.switch_female_single)).isOpened(), Ui.WAIT);
        assertTrue(((SwitchView) again.findViewById(R.id.switch_nearby)).isOpened());
        assertTrue(((SwitchView) again.findViewById(R.id.switch_cp)).isOpened());
        // The male-single switch was never tapped and stays off.
        assertFalse(((SwitchView) again.findViewById(R.id.switch_male_single)).isOpened());
    }
}
