/*
 * First opens the greeting inbox while it is empty and waits for its empty message. Then it seeds
 * 25 greetings from Bea to Ann at rising times and opens the inbox again. The first page must show
 * 20, newest first, and scrolling to the end must load the other 5, oldest last.
 */
package com.talribex.swingers.people;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.timeline.TimelineGreetListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Seed;
import standin.User;

@RunWith(RobolectricTestRunner.class)
public class GreetInboxRulesTest extends WithServer {

    @Test
    public void anEmptyInboxSaysSoAndALongOnePagesOnByTheServersCursor() {
        Seed seed = new Seed(server);
        User bea = seed.user("Bea", 4, 27, "广东", "广州");
        AppDriver driver = new AppDriver();
        HomeActivity home = driver.login(server, "ann@example.com", "secret1", "Ann");
        User ann = seed.byEmail("ann@example.com");
        TimelineGreetListActivity inbox = (TimelineGreetListActivity) driver.start(new Intent(home, TimelineGreetListActivity.class));
        // A copy that doesn't change, for the lambda, since inbox is reassigned below.
        TimelineGreetListActivity empty = inbox;
        AppDriver.await(() -> AppDriver.visibleTexts(empty).contains("还没有人打招呼"), 10000);

        long now = System.currentTimeMillis() / 1000;
        for (int i = 1; i <= 25; i++) {
            // Times run from now-99 up to now-75, so "第25条" is the newest and expected first.
            seed.greet(bea, ann, "第" + i + "条", 0, now - 100 + i);
        }
        // Finishing first makes the driver destroy this screen rather than keep it below the new
        // one.
        inbox.finish();
        inbox = (TimelineGreetListActivity) driver.start(new Intent(home, TimelineGreetListActivity.class));
        ListView list = People.listIn(inbox);
        // More than 20 because the adapter count also includes the list's footer views.
        AppDriver.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 20, 10000);
        // Footers are subtracted so that only greetings are counted.
        assertEquals(20, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("第25条", ((com.talribex.swingers.model.entity.TimelineGreet) list.getAdapter().getItem(0)).content);

        // Scrolled to the end, the list asks for the rest from where the server's cursor points.
        AppDriver.scrollToEnd(list);
        AppDriver.await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 25, 10000);
        assertEquals("第1条", ((com.talribex.swingers.model.entity.TimelineGreet) list.getAdapter().getItem(24)).content);
    }
}
