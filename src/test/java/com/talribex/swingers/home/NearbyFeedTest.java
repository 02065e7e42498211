package com.talribex.swingers.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NearbyFeedTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsNearbyPostsAndLikesOne() {
        OtherPhone bob = OtherPhone.signIn(server, "bob@example.com", "Bob", 2).at(31.24, 121.48).post("周末去爬山");
        Phone.ready();
        Phone.locateAt(31.2304, 121.4737, true);
        HomeActivity home = new AppDriver().login(server, "ann@example.com", "secret1", "Ann");

        View row = Phone.row(home, "周末去爬山");
        assertEquals("Bob", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        // Bob is 1.3 km away, as the app works it out from the post's position and its own.
        assertTrue(((TextView) row.findViewById(R.id.tv_time_distance)).getText().toString().endsWith("1.29km"));
        row.findViewById(R.id.tvLike).performClick();

        Phone.runUntil(() -> "1".equals(((TextView) Phone.row(home, "周末去爬山").findViewById(R.id.tvLike)).getText().toString()), 20000);
        assertEquals(1, bob.newestPost("like_count"));
    }
}
