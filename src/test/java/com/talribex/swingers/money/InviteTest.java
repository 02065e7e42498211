/*
 * Checks the invite screen reached through the reward centre's invite task. It checks the invite
 * link built from the server address and the user's uid, and that the info text holds the uid.
 * Copy puts the link on the clipboard and shows an alert. Once that alert is cancelled, a share
 * chooser carries the link. The toolbar menu opens a web page whose body is fetched from the
 * server.
 */
package com.talribex.swingers.money;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.WebViewActivity;
import com.talribex.swingers.ui.activity.setting.AwardActivity;
import com.talribex.swingers.ui.activity.setting.MyInviteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.User;

/**
 * My invite text and link, reached from the reward centre's invite task; copy,
 * share, and the page behind the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteTest extends WithServer {

    private final AppDriver driver = new AppDriver();

    @Test
    public void showsCopiesAndSharesTheInviteLink() {
        User user = Ui.login(driver, server);
        AwardActivity award = Ui.openMeRow(driver, R.id.rl_award, AwardActivity.class);
        AwardTest.taskButton(award, "邀请好友").performClick();
        MyInviteActivity invite = driver.until(MyInviteActivity.class, Ui.WAIT);
        // The expected link joins the server's base address, the invite page's query and the
        // user's uid.
        String url = server.getBaseUrl() + "?g=SWG&m=Html&a=invite&uid=" + user.uid;
        TextView tvUrl = invite.findViewById(R.id.tv_url);
        // The link arrives asynchronously, so the text is polled up to Ui.WAIT.
        AppDriver.await(() -> url.contentEquals(tvUrl.getText()), Ui.WAIT);
        assertEquals(true, ((TextView) invite.findViewById(R.id.info)).getText().toString().contains(user.uid));

        invite.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("邀请链接已复制", Ui.dialogText());
        Ui.press(R.id.btn_cancel);
        // After the alert is closed with its cancel button, the next activity started is a system
        // chooser.
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's inner Intent carries the link as EXTRA_TEXT.
        assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        Toolbar toolbar = invite.findViewById(R.id.toolbar);
        // The menu item is run directly, without opening the overflow.
        toolbar.getMenu().performIdentifierAction(R.id.menu_options_item, 0);
        String page = Ui.loadedUrl(driver.until(WebViewActivity.class, Ui.WAIT));
        assertEquals(server.getBaseUrl() + "?g=SWG&m=Html&a=apply_seller", page);
        // The page is fetched to check the server's answer, not just the address.
        assertEquals(true, Ui.fetch(page).contains("<title>邀请数据</title>"));
    }
}
