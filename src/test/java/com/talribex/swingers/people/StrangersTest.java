/*
 * Checks the VIP path on the invite-strangers screen. The filter opens on the seeded users'
 * location, and the list keeps only the user who has a QQ number and is not a friend. A tap on the
 * row copies the number. The chat button starts the QQ chat link and a report service; running
 * that service records the invite and changes the row's status. Robolectric shadows supply the
 * package manager, clipboard, toasts and the record of started activities and services.
 */
package com.talribex.swingers.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.service.ReportStrangerService;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.setting.InviteStrangerActivity;
import com.talribex.swingers.ui.activity.user.SearchMainActivity;
import com.talribex.swingers.ui.dialog.StrangerConditionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

import standin.Seed;
import standin.User;

@RunWith(RobolectricTestRunner.class)
public class StrangersTest extends WithServer {

    @Test
    public void vipBrowsesStrangersAndInvitesOneToChatOnQq() {
        Seed seed = new Seed(server);
        User qiqi = seed.user("Qiqi", 1, 30, "广东", "广州");
        seed.qq(qiqi, "10001");
        seed.user("Nina", 1, 28, "广东", "广州");            // no QQ
        User fay = seed.user("Fay", 1, 30, "广东", "广州");
        seed.qq(fay, "10002");                               // a friend, no stranger
        // QQ is installed: its chat link resolves.
        ResolveInfo qq = new ResolveInfo();
        qq.activityInfo = new android.content.pm.ActivityInfo();
        qq.activityInfo.packageName = "com.tencent.mobileqq";
        qq.activityInfo.name = "com.tencent.mobileqq.activity.JumpActivity";
        shadowOf(AppDriver.app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=10001")), qq);
        AppDriver driver = new AppDriver();
        HomeActivity home = driver.login(server, "ann@example.com", "secret1", "Ann");
        User ann = seed.byEmail("ann@example.com");
        seed.vip(ann);
        // The friendship is set before the screen opens, so Fay is left out of the strangers even
        // though she has a QQ number.
        seed.friends(ann, fay);
        People.menu(home, R.id.search);
        SearchMainActivity hub = driver.until(SearchMainActivity.class, 10000);
        People.menu(hub, R.id.menu_options_item);
        InviteStrangerActivity screen = driver.until(InviteStrangerActivity.class, 10000);

        // Nothing was found before: the filter opens on couples of 25 - 35 in 广东 广州.
        Dialog filter = People.dialogFragment(screen, StrangerConditionDialog.class).getDialog();
        assertEquals("广东 广州", ((android.widget.TextView) filter.findViewById(R.id.tv_locate)).getText().toString());
        People.click(filter, R.id.tv_confirm);
        ListView list = screen.getListView();
        AppDriver.await(() -> AppDriver.visibleTexts(screen).contains("FQ 30岁 Qiqi"), 10000);
        // Reads the tvBase text of each child row. A single entry proves that Nina (no QQ) and Fay
        // (a friend) are both filtered out.
        assertEquals("[FQ 30岁 Qiqi]", People.rows(list, R.id.tvBase).toString());
        assertTrue(AppDriver.visibleTexts(screen).contains("QQ:10001 (点击复制)"));

        // A tap on the row copies the QQ number.
        list.performItemClick(list.getChildAt(1), 1, 0);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("QQ号已复制", ShadowToast.getTextOfLatestToast());

        // "QQ聊天" opens the chat in QQ and reports the stranger.
        list.getChildAt(1).findViewById(R.id.tvStatus).performClick();
        // getNextStartedActivity removes and returns the earliest recorded start; here that is
        // expected to be the chat intent.
        Intent chat = shadowOf((android.app.Application) AppDriver.app()).getNextStartedActivity();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001", chat.getDataString());
        Intent report;
        do { // the chat list starts ChatService too
            report = shadowOf((android.app.Application) AppDriver.app()).getNextStartedService();
        } while (!ReportStrangerService.class.getName().equals(report.getComponent().getClassName()));
        // Robolectric only records a service start and does not run it. The test therefore builds
        // the IntentService itself and calls onStartCommand with the recorded intent to send the
        // report.
        Robolectric.buildIntentService(ReportStrangerService.class, report).create().get().onStartCommand(report, 0, 1);
        // Set.of demands that the invites recorded for Ann are exactly Qiqi's uid.
        AppDriver.await(() -> seed.invitedBy(ann).equals(Set.of(qiqi.uid)), 10000);
        // After the report, the row's status text changes from the chat button to the
        // already-chatted text.
        assertEquals("[已聊 >]", People.rows(list, R.id.tvStatus).toString());
    }
}
