/*
 * Logs Ann in with loginAnn(false) and waits for the feed's retry text. After tapping it, Bob's
 * post must load and Ann's position must reach the server.
 */
package com.talribex.swingers.home;

import static org.junit.Assert.assertEquals;

import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.fragment.DynamicFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.User;

/**
 * Without network location (and the address lookup out of reach) the feed fails first; its retry
 * falls back to GPS.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocationFallbackTest extends PhoneTest {

    @Test
    public void retryLocatesByGpsAndLoadsTheFeed() {
        OtherPhone.signIn(server, "bob@example.com", "Bob", 2).at(31.24, 121.48).post("周末去爬山");
        HomeActivity home = loginAnn(false);
        android.view.View feed = page(home, DynamicFragment.class).getView();

        // The 30 s wait covers the first load failing before the retry text shows.
        Phone.runUntil(() -> Phone.text(feed, "重试") != null, 30000);
        Phone.tap(feed, "重试");
        Phone.row(feed, "周末去爬山");
        User ann = ann();
        // A non-zero active_time shows that the location report arrived before lat is checked.
        Phone.runUntil(() -> ann.active_time != 0, 20000);
        assertEquals(31.2304, ann.lat, 0.01);
    }
}
