/*
 * Walks one session through the rules of the invite-strangers screen. A non-VIP is refused, and
 * the refusal dialog leads to the VIP purchase screen. A VIP with no matching users gets a failure
 * dialog, and once a match is seeded, the list's button fetches again with the kept filter. A
 * newly started screen then shows that batch without a request and without the filter dialog.
 */
package com.talribex.swingers.people;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.setting.DiamondPayInfoActivity;
import com.talribex.swingers.ui.activity.setting.InviteStrangerActivity;
import com.talribex.swingers.ui.activity.user.SearchMainActivity;
import com.talribex.swingers.ui.dialog.StrangerConditionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Seed;
import standin.User;

@RunWith(RobolectricTestRunner.class)
public class StrangersRulesTest extends WithServer {

    @Test
    public void onlyVipsSeeStrangersAnEmptyBatchFailsAndTheLastBatchIsKept() {
        // No users are seeded yet, so the VIP's first fetch finds nobody.
        Seed seed = new Seed(server);
        AppDriver driver = new AppDriver();
        People.menu(driver.login(server, "ann@example.com", "secret1", "Ann"), R.id.search);
        SearchMainActivity hub = driver.until(SearchMainActivity.class, 10000);
        People.menu(hub, R.id.menu_options_item);
        InviteStrangerActivity screen = driver.until(InviteStrangerActivity.class, 10000);

        // Not a VIP: the server refuses and the screen offers the VIP page.
        People.click(People.dialogFragment(screen, StrangerConditionDialog.class).getDialog(), R.id.tv_confirm);
        AppDriver.await(() -> People.texts(People.latestDialog()).contains("开通钻石会员后才能邀请陌生人"), 10000);
        Dialog refused = People.latestDialog();
        // Tapping the dialog entry with this text should open the VIP purchase screen.
        People.tap(refused, "余额");
        driver.until(DiamondPayInfoActivity.class, 10000);

        // A VIP asks again with the kept condition (the list's button); nobody fits: a failure.
        User ann = seed.byEmail("ann@example.com");
        seed.vip(ann);
        // A new screen is started from the hub; because no batch has been kept yet, its filter
        // dialog opens again.
        screen = (InviteStrangerActivity) driver.start(new Intent(hub, InviteStrangerActivity.class));
        People.click(People.dialogFragment(screen, StrangerConditionDialog.class).getDialog(), R.id.tv_confirm);
        // `screen` is reassigned later, so the lambdas below capture this effectively final copy.
        InviteStrangerActivity shown = screen;
        AppDriver.await(() -> People.texts(People.latestDialog()).contains("获取列表失败"), 10000);

        User qiqi = seed.user("Qiqi", 1, 30, "广东", "广州");
        seed.qq(qiqi, "10001");
        // The list's button fetches again with the condition kept from the confirmed filter,
        // without reopening the dialog.
        screen.findViewById(R.id.btn_invite).performClick();
        AppDriver.await(() -> AppDriver.visibleTexts(shown).contains("FQ 30岁 Qiqi"), 10000);

        // The next visit shows the kept batch at once, asks nothing and opens no filter.
        seed.qq(qiqi, "");
        screen.finish();
        InviteStrangerActivity again = (InviteStrangerActivity) driver.start(new Intent(hub, InviteStrangerActivity.class));
        // Idles for 500 ms so that any request or dialog the new screen would start has had time
        // to run before the checks.
        AppDriver.idleFor(500);
        assertTrue(AppDriver.visibleTexts(again).contains("FQ 30岁 Qiqi"));
        // An empty fragment list means the filter dialog fragment was never shown.
        assertTrue(again.getSupportFragmentManager().getFragments().isEmpty());
    }
}
