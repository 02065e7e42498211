/*
 * Lists nearby acts as a plain account and checks their order and gates. Four accounts publish
 * acts north of the phone at 0.01, 0.02, 0.03 and 0.5 degrees, one VIP-only and one verified-only.
 * The phone is placed before login so the list can load.
 */
package com.talribex.swingers.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.act.ActDetailActivity;
import com.talribex.swingers.ui.activity.act.NearbyActActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Browsing nearby acts as a user who is neither VIP nor verified.
 */
@RunWith(RobolectricTestRunner.class)
public class ActBrowseTest extends WithServer {

    @Test
    public void feedBannerListsRunningActsNearestFirstAndGatesVipAndVerifiedOnes() {
        // Half a degree of latitude is about 55 km, which is why the last row matches 5x.xx km.
        new OtherPhone(server, "far@example.com", "Far").publish("远处的派对", ActScreens.LAT + 0.5, ActScreens.LNG, 0, 0);
        // 0.01 degrees north is about 1.1 km, so this row shows 1.xx km and comes first.
        new OtherPhone(server, "bob@example.com", "Bob").publish("酒吧聚会", ActScreens.LAT + 0.01, ActScreens.LNG, 0, 0);
        new OtherPhone(server, "vip@example.com", "Vic").publish("会员派对", ActScreens.LAT + 0.02, ActScreens.LNG, 1, 0);
        new OtherPhone(server, "ver@example.com", "Vera").publish("认证派对", ActScreens.LAT + 0.03, ActScreens.LNG, 0, 1);
        ActScreens.placePhone();
        AppDriver driver = new AppDriver();
        HomeActivity home = driver.login(server, "ann@example.com", "secret1", "Ann");

        NearbyActActivity acts = ActScreens.openNearbyActs(driver, home);

        List<String> rows = ActScreens.rows(acts);
        assertEquals(4, rows.size());
        assertTrue(rows.get(0), rows.get(0).matches("活动：酒吧聚会 \\| 发起者：Bob \\| 0 \\| 1\\.\\d\\dkm"));
        // Nearest first puts the acts at 0.02 and 0.03 degrees in the middle two rows.
        assertTrue(rows.toString(), rows.get(1).startsWith("活动：会员派对") && rows.get(2).startsWith("活动：认证派对"));
        assertTrue(rows.get(3), rows.get(3).matches("活动：远处的派对 .* 5\\d\\.\\d\\dkm"));

        ActScreens.tapRow(acts, "会员派对");
        // Gives the gate dialog time to show before its texts are read.
        AppDriver.idleFor(300);
        assertTrue(ActScreens.dialogTexts().toString(), ActScreens.dialogTexts().contains("该活动向VIP用户开放"));
        ActScreens.tapRow(acts, "认证派对");
        AppDriver.idleFor(300);
        assertTrue(ActScreens.dialogTexts().toString(), ActScreens.dialogTexts().contains("该活动向认证用户开放"));
        // Neither gated act may leave the list, since tapping only shows a dialog.
        assertTrue(driver.current() instanceof NearbyActActivity);

        // The ungated act does open its detail screen.
        ActScreens.tapRow(acts, "酒吧聚会");
        driver.until(ActDetailActivity.class, 5000);
    }
}
