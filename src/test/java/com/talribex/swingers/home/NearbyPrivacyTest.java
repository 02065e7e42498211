/*
 * Saves Ann's privacy with its first flag set. Opening the users tab must then raise a dialog
 * whose "去设置" button opens the privacy settings screen.
 */
package com.talribex.swingers.home;

import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.timeline.PrivacySettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.Stored;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NearbyPrivacyTest extends PhoneTest {

    @Test
    public void whoHidesFromNearbyIsSentToPrivacySettings() {
        Stored.savePrivacy(ann(), true, false, false);
        OtherPhone.signIn(server, "bob@example.com", "Bob", 2).at(31.24, 121.48);
        HomeActivity home = loginAnn(true);

        // The dialog comes on the tab switch itself, so no list row is waited for first.
        Phone.tap(home.getWindow().getDecorView(), "用户");
        Phone.tapInDialog("去设置");
        driver.until(PrivacySettingActivity.class, 5000);
    }

}
