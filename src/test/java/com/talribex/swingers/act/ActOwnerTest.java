/*
 * Shows the sponsor's own gated act with its visitors and deletes it. Two other accounts become
 * VIP and verified so they can open the act, and each open is stored as a visit. The newest
 * visitor must be listed first. After deleting, the act must be gone from the server, and the
 * nearby list must reload to offer publishing again.
 */
package com.talribex.swingers.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.act.ActDetailActivity;
import com.talribex.swingers.ui.activity.act.NearbyActActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The sponsor's own act: its visitors, and deleting it.
 */
@RunWith(RobolectricTestRunner.class)
public class ActOwnerTest extends WithServer {

    @Test
    public void sponsorSeesTheVisitorsLatestFirstAndDeletesTheAct() {
        OtherPhone annElsewhere = new OtherPhone(server, "ann@example.com", "Ann");
        // VIP-only and verified-only: the sponsor, neither, still opens it.
        String actId = annElsewhere.publish("读书会", ActScreens.LAT, ActScreens.LNG, 1, 1);
        OtherPhone bob = new OtherPhone(server, "bob@example.com", "Bob");
        bob.publish("酒吧聚会", ActScreens.LAT + 0.01, ActScreens.LNG, 0, 0);
        // VIP and verified so this account may open the gated act; the open below is its visit.
        server.admin().vipPaid(bob.uid, 30);
        server.admin().verifyPassed(bob.uid);
        bob.open(actId);
        OtherPhone cat = new OtherPhone(server, "cat@example.com", "Cat");
        server.admin().vipPaid(cat.uid, 30);
        server.admin().verifyPassed(cat.uid);
        // This account visits last, so it heads the visitor list.
        cat.open(actId);
        ActScreens.placePhone();
        AppDriver driver = new AppDriver();
        NearbyActActivity acts = ActScreens.openNearbyActs(driver, ActScreens.login(driver, server, "ann@example.com"));

        assertEquals("我发布的", ActScreens.tapMenu(acts));
        ActDetailActivity detail = driver.until(ActDetailActivity.class, 5000);
        // Rows are counted only once the adapter exists and both visits have loaded.
        AppDriver.await(() -> ActScreens.listView(detail).getAdapter() != null
                && ActScreens.rows(detail).size() == 2, 5000);
        assertTrue(ActScreens.rows(detail).get(0), ActScreens.rows(detail).get(0).contains("Cat"));
        assertTrue(ActScreens.rows(detail).get(1), ActScreens.rows(detail).get(1).contains("Bob"));
        assertTrue(detail.findViewById(R.id.tv_browse).isShown());

        detail.findViewById(R.id.btn_delete).performClick();
        AppDriver.idleFor(200);
        // The exact dialog texts, in layout order.
        assertEquals(Arrays.asList("提示", "确定删除这个活动吗？", "删除", "取消"), ActScreens.dialogTexts());
        ActScreens.tapDialog("删除");
        AppDriver.await(detail::isFinishing, 5000);

        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        // Details of the deleted act come back with code 401.
        assertEquals(401, bob.open(actId).get("code").getAsInt());
        // The list heard of the change and reloaded: the sponsor may publish again.
        AppDriver.await(() -> ActScreens.rows(acts).size() == 1 && "发布".equals(ActScreens.menuTitle(acts)), 5000);
    }
}
