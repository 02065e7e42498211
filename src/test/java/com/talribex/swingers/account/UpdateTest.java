/*
 * Checks the update prompt from both screens against releases the server publishes. Home checks
 * once after login, and declining stores the declined version code in AppPrefs. About checks again
 * on each tap of its button, so each release is published just before the tap that must see it.
 * The release link opens through a registered viewer, and a release far ahead adds a lasting
 * update bar.
 */
package com.talribex.swingers.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.provider.prefs.AppPrefs;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.setting.AboutActivity;

import org.junit.Test;

public class UpdateTest extends WithServer {

    @Test
    public void homeAndAboutOfferANewerReleaseAndOpenItsLink() {
        // Published before login so that the home screen's check at startup already finds it.
        server.admin().publishRelease(2, 2, "1.1", "修复了一些问题", "http://127.0.0.1/app-1.1.apk");
        AppDriver driver = new AppDriver();
        HomeActivity home = driver.login(server, "ann@example.com", "secret1", "Ann");

        // Home offers it once; declining records the version.
        assertEquals("发现新版本 1.1", Screens.dialogText(R.id.title));
        assertEquals("修复了一些问题", Screens.dialogMessage());
        // Cancelling is what stores the declined code, which the next assert reads back as 2.
        Screens.tapDialog(R.id.btn_cancel);
        assertEquals(2, AppPrefs.getInstance().getVersionCodeNotUpdated());

        // About checks on request and opens the link in the browser.
        AboutActivity about = Screens.open(driver, Screens.settings(driver, home), R.id.about_layout, AboutActivity.class);
        Screens.tap(about, R.id.btn_update);
        assertEquals("发现新版本 1.1", Screens.dialogText(R.id.title));
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/app-1.1.apk"));
        // Registers an app that answers this link, so that confirming has an activity to start;
        // its data is then compared with the release link.
        Screens.installAppFor(about, browser);
        Screens.tapDialog(R.id.btn_confirm);
        assertEquals(browser.getData(), shadowOf(about).getNextStartedActivity().getData());

        // The installed version is the newest.
        server.admin().publishRelease(1, 1, "1.0", "", "http://127.0.0.1/app-1.0.apk");
        Screens.tap(about, R.id.btn_update);
        Screens.awaitToast("已经是最新版本");

        // More than 100 versions behind: the dialog and a lasting bar to update.
        server.admin().publishRelease(102, 102, "2.0", "", "http://127.0.0.1/app-2.0.apk");
        Screens.tap(about, R.id.btn_update);
        assertEquals("发现新版本 2.0", Screens.dialogText(R.id.title));
        // The bar appears after the dialog, so its text is polled for up to 5 s.
        AppDriver.await(() -> AppDriver.visibleTexts(about).contains("立即更新"), 5000);
    }
}
