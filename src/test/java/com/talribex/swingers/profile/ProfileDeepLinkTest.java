/*
 * Opens profiles through the app's userpage deep link, which is resolved by the package manager to
 * the activity that declares it. Logged out, the link leads to login. Logged in as a VIP, the
 * profile shows the partner card and an unmasked QQ row, and tapping that row copies the number.
 * The partner card opens the partner's profile, and the web view client routes the same link to
 * the profile screen.
 */
package com.talribex.swingers.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.ui.activity.user.UserActivity;
import com.talribex.swingers.ui.activity.user.account.LoginActivity;
import com.talribex.swingers.ui.listener.AppWebViewClient;
import com.talribex.swingers.util.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfileDeepLinkTest extends ProfileTestBase {

    private Intent link(String uid) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("swingersapp://userpage?uid=" + uid));
        intent.setPackage(AppDriver.app().getPackageName());
        // resolveActivity looks the link up through the manifest's intent filters, so the test
        // reaches the activity the link is declared on; setClassName then makes the intent
        // explicit with that class name.
        String name = AppDriver.app().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return intent.setClassName(AppDriver.app(), name);
    }

    /**
     * Logged out, the link leads to the login screen. Logged in, it opens the profile; a VIP viewer
     * sees the QQ number, and a bound partner shows as a card that opens the partner's profile.
     * Links inside web pages open the same screen.
     */
    @Test
    public void linkOpensTheProfileOnceLoggedIn() {
        // The app is pointed at the test server before the first start, because login() has not
        // run in this test.
        AppDriver.pointAt(server.getBaseUrl());
        UserActivity loggedOut = (UserActivity) driver.start(link(bob.uid));
        // Logged out, the profile screen finishes at once and asks for the login screen instead.
        assertTrue(loggedOut.isFinishing());
        awaitStarted(LoginActivity.class);

        standin.User carol = server.admin().createUser("carol@example.com", "x", "Carol");
        carol.account_type = 1;
        bob.partner = carol;
        bob.qq = "12345";
        login();
        // vip_lv is set after login and before the profile is requested, so the contact dialog
        // shows the real QQ number instead of the masked VIP-only row.
        ann.vip_lv = 1;
        UserActivity profile = (UserActivity) driver.start(link(bob.uid));
        AppDriver.await(() -> AppDriver.visibleTexts(profile).contains("Carol"), 5000);

        List<String> texts = AppDriver.visibleTexts(profile);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Bob", "伴侣", "Carol")));
        profile.findViewById(R.id.contact_user).performClick();
        assertEquals(Arrays.asList("认证", "打招呼", "QQ：12345"), listRows());
        clickRow("QQ：12345");
        // Here the copy is confirmed in a dialog, not in a toast.
        assertEquals("QQ号已复制", dialogText());
        ClipboardManager clipboard = (ClipboardManager) profile.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("12345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        profile.findViewById(R.id.rlPartnerInfo).performClick();
        Intent partner = awaitStarted(UserActivity.class);
        assertEquals(carol.uid, IntentUtils.getUserExtra(partner).uid);

        // A null WebView is passed; the test expects this link to be handled without one.
        new AppWebViewClient(profile).shouldOverrideUrlLoading(null, "swingersapp://userpage?uid=" + carol.uid);
        Intent fromWeb = awaitStarted(UserActivity.class);
        assertEquals(carol.uid, IntentUtils.getUserExtra(fromWeb).uid);
    }
}
