/*
 * Opens the help page from the settings hub, checks each WebUrls address against the test server,
 * and then drives the help page's web client directly. Login and the settings screen come from Ui
 * helpers. The help activity's WebView supplies the AppWebViewClient, and the activities its
 * routing starts are read back through Ui.nextStarted. The steps must run in this order because
 * the help activity, its url and the client are reused by every later check.
 */
package com.talribex.swingers.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.money.Ui;
import com.talribex.swingers.ui.activity.setting.HelpCenterActivity;
import com.talribex.swingers.ui.activity.setting.SettingActivity;
import com.talribex.swingers.ui.activity.user.UserActivity;
import com.talribex.swingers.ui.listener.AppWebViewClient;
import com.talribex.swingers.ui.widget.ProgressWebView;
import com.talribex.swingers.util.WebUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The web pages. The help page from the settings hub loads the address WebUrls
 * builds from the saved host, every such address is a page the server serves, and the web
 * client routes the app's own links; back leaves the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends WithServer {

    private final AppDriver driver = new AppDriver();

    @Test
    public void opensTheServersPagesAndRoutesTheAppsLinks() {
        Ui.login(driver, server);
        SettingActivity settings = Ui.openMeRow(driver, R.id.rl_setting, SettingActivity.class);
        settings.findViewById(R.id.help_layout).performClick();
        HelpCenterActivity help = driver.until(HelpCenterActivity.class, Ui.WAIT);
        String url = Ui.loadedUrl(help);
        // The address is the server's base URL followed by query parameters, so a different saved
        // host would fail here before any fetch.
        assertEquals(server.getBaseUrl() + "?g=SWG&m=Html&a=help", url);
        assertTrue(Ui.fetch(url).contains("<title>帮助中心</title>"));

        // Each address must start with the server's base URL and return a page with a closing
        // title tag. The assertion message is the address, so a failure names the page.
        String[] pages = {WebUrls.getInfoRuleUrl(), WebUrls.getTechAlipayUrl(), WebUrls.getFacePhotoRuleUrl(),
                WebUrls.getPrivacyPolicyUrl(), WebUrls.getServicePolicyUrl(), WebUrls.getTimelineRuleUrl(),
                WebUrls.getVerifyListUrl(), WebUrls.getTechWechatUrl()};
        for (String page : pages) {
            assertTrue(page, page.startsWith(server.getBaseUrl()) && Ui.fetch(page).contains("</title>"));
        }

        WebView web = ((ProgressWebView) help.findViewById(R.id.progress_web_view)).getWebView();
        AppWebViewClient client = (AppWebViewClient) shadowOf(web).getWebViewClient();
        // A custom-scheme link whose uid has an encoded leading space. The started profile's user
        // carries "10009", so the space is dropped on the way.
        client.shouldOverrideUrlLoading(web, "swingersapp://userpage?uid=%2010009");
        Intent profile = Ui.nextStarted();
        assertEquals(UserActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10009", ((BaseUser) profile.getSerializableExtra("user")).uid);

        // A link marked to open in a new screen is handed to a new activity. Only the marker's
        // absence and the page's content are checked, so the remaining parameters may come back in
        // any order.
        client.shouldOverrideUrlLoading(web, url + "&swg_open_new_controller=1");
        String opened = Ui.nextStarted().getStringExtra("url"); // the marker gone, the order free
        assertTrue(opened, !opened.contains("swg_open") && Ui.fetch(opened).contains("<title>帮助中心</title>"));

        client.shouldOverrideUrlLoading(web, WebUrls.getInfoRuleUrl());
        // An ordinary server page stays in the same WebView and is recorded as its last loaded
        // URL.
        assertEquals(WebUrls.getInfoRuleUrl(), shadowOf(web).getLastLoadedUrl());
        // A script from a foreign host gets a non-null response from the client, while the
        // server's own page gets null and loads normally.
        assertNotNull(client.shouldInterceptRequest(web, "http://www.10086.com/ad.js"));
        assertNull(client.shouldInterceptRequest(web, url));

        // Back from the page: the settings hub again.
        help.onBackPressed();
        // After back, the settings hub is the activity awaited.
        driver.until(SettingActivity.class, Ui.WAIT);
    }
}
