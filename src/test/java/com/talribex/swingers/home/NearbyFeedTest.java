/*
 * Checks Ann's nearby feed. Bob's post shows his nickname and a distance, and a first like raises
 * his stored count to 1. A second like only shows a toast. Ann's own post refuses likes and has no
 * report text.
 */
package com.talribex.swingers.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NearbyFeedTest extends PhoneTest {

    @Test
    public void showsNearbyPostsAndLikesOnceEach() {
        OtherPhone bob = OtherPhone.signIn(server, "bob@example.com", "Bob", 2).at(31.24, 121.48).post("周末去爬山");
        // OtherPhone posts as Ann from outside the app, so the feed holds a post of her own.
        OtherPhone.signIn(server, "ann@example.com", "Ann", 4).at(31.23, 121.47).post("我的动态");
        HomeActivity home = loginAnn(true);

        View row = Phone.row(home, "周末去爬山");
        assertEquals("Bob", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        // The app works the distance out from the post's position and its own.
        assertTrue(((TextView) row.findViewById(R.id.tv_time_distance)).getText().toString().endsWith("1.29km"));
        row.findViewById(R.id.tvLike).performClick();
        // The like counts as done only when the row's label reads "1", polled through the helper
        // below.
        Phone.runUntil(() -> "1".equals(likes(home, "周末去爬山")), 20000);
        assertEquals(1, bob.newestPost("like_count"));

        // A post is liked once; the own post is not liked at all.
        Phone.row(home, "周末去爬山").findViewById(R.id.tvLike).performClick();
        // One second lets a duplicate like, if one were sent, land before the toast and the count
        // are read.
        Phone.run(1000);
        assertEquals("已经赞过了", ShadowToast.getTextOfLatestToast());
        Phone.row(home, "我的动态").findViewById(R.id.tvLike).performClick();
        assertTrue(Phone.dialogText().contains("不能给自己点赞或评论"));
        Phone.run(1000);
        // Still 1: neither the repeat like nor the self-like reached Bob's post.
        assertEquals(1, bob.newestPost("like_count"));
        assertNull(Phone.text(Phone.row(home, "我的动态"), "举报"));
    }

    /**
     * Looks the row up again on each call, so it sees the like count after any rebinding.
     */
    static String likes(HomeActivity home, String post) {
        return ((TextView) Phone.row(home, post).findViewById(R.id.tvLike)).getText().toString();
    }
}
