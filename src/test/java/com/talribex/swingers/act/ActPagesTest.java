/*
 * Seeds 21 nearby acts from other users, logs Ann in on the nearby list and checks that the first
 * page holds 20 rows. Scrolling to the end must then load the 21st act as the last row.
 */
package com.talribex.swingers.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.act.NearbyActActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * More nearby acts than one page holds: the next page goes on after the last act shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ActPagesTest extends WithServer {

    @Test
    public void scrolledToTheEndTheListShowsTheActsAfterTheFirstPage() {
        for (int i = 1; i <= 21; i++) {
            // Each act is 0.001 degrees farther than the last, so 派对21 is the farthest and the
            // expected last row.
            new OtherPhone(server, "u" + i + "@example.com", "U" + i)
                    .publish("派对" + i, ActScreens.LAT + 0.001 * i, ActScreens.LNG, 0, 0);
        }
        ActScreens.placePhone();
        AppDriver driver = new AppDriver();
        NearbyActActivity acts = ActScreens.openNearbyActs(driver,
                driver.login(server, "ann@example.com", OtherPhone.PASSWORD, "Ann"));
        assertEquals(20, ActScreens.rows(acts).size());

        ListView list = ActScreens.listView(acts);
        AppDriver.scrollToEnd(list);
        AppDriver.await(() -> ActScreens.rows(acts).size() > 20, 10000);
        // Idling after the await lets any further page settle, so that extra rows would show in
        // the count below.
        AppDriver.idleFor(500);
        List<String> rows = ActScreens.rows(acts);
        assertEquals(21, rows.size());
        assertTrue(rows.get(20), rows.get(20).startsWith("活动：派对21 "));
    }
}
