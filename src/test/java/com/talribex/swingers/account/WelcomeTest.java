/*
 * Checks the welcome screen's customer service link. With no chat app installed, tapping copies
 * the service number and shows a toast. Once an app answers the chat link, the same tap starts
 * that link instead.
 */
package com.talribex.swingers.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.user.account.WelcomeActivity;

import org.junit.Test;

public class WelcomeTest extends WithServer {

    @Test
    public void customerServiceOpensQqOrCopiesTheNumber() {
        // Must come before launch so that the app's requests reach the test server.
        AppDriver.pointAt(server.getBaseUrl());
        AppDriver driver = new AppDriver();
        driver.launch();
        WelcomeActivity welcome = driver.until(WelcomeActivity.class, 10000);

        // No QQ on the phone: the number is copied and the toast says so.
        Screens.tap(welcome, R.id.tv_server_qq);
        Screens.awaitToast("无法打开QQ，客服QQ号已复制");
        ClipboardManager clipboard = (ClipboardManager) welcome.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied number must match the uin in the chat link below.
        assertEquals("123456789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // With QQ installed, its chat with the service number opens.
        Intent qq = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789"));
        // From here the link resolves, so the tap starts it instead of copying.
        Screens.installAppFor(welcome, qq);
        Screens.tap(welcome, R.id.tv_server_qq);
        assertEquals(qq.getData(), shadowOf(welcome).getNextStartedActivity().getData());
    }
}
