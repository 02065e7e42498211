/*
 * Checks the friends tab. After the server accepts a friend link between Ann and Bob, the tab
 * lists only Bob's two posts. A like there updates both the row and Bob's stored count, and a
 * report filed from the tab is stored against Bob's uid.
 */
package com.talribex.swingers.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.fragment.FriendDynamicFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.Stored;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendFeedTest extends PhoneTest {

    @Test
    public void showsFriendsPostsOnlyAndLikesAndReportsThem() {
        OtherPhone bob = OtherPhone.signIn(server, "bob@example.com", "Bob", 2).at(31.24, 121.48)
                .post("好友的第一条").post("好友的第二条");
        OtherPhone.signIn(server, "cat@example.com", "Cat", 4).at(31.25, 121.49).post("陌生人的动态");
        server.admin().acceptFriendRequest(ann().uid, bob.user.uid);
        HomeActivity home = loginAnn(true);
        // Waiting for Cat's post in the nearby feed makes sure home has loaded before the tab
        // switch.
        Phone.row(home, "陌生人的动态");

        Phone.tap(home.getWindow().getDecorView(), "好友");
        View friends = page(home, FriendDynamicFragment.class).getView();
        Phone.row(friends, "好友的第二条").findViewById(R.id.tvLike).performClick();
        // The row is looked up again on each poll, because the list may rebind it after the like.
        Phone.runUntil(() -> "1".equals(((TextView) Phone.row(friends, "好友的第二条")
                .findViewById(R.id.tvLike)).getText().toString()), 20000);
        assertEquals(1, bob.newestPost("like_count"));
        // Waiting for Bob's first post means that Cat's post being absent below is not just a list
        // that hasn't loaded yet.
        Phone.row(friends, "好友的第一条");
        assertNull(Phone.text(friends, "陌生人的动态"));

        Phone.row(friends, "好友的第一条").findViewById(R.id.blockView).performClick();
        Phone.tapInDialog("色情低俗");
        // The confirmation's second button, labelled 确定 as the first, reports.
        Phone.tapInDialog("确定");
        // The report is confirmed only by the server's stored count, polled for up to 20 s.
        Phone.runUntil(() -> Stored.reports(server, bob.user.uid).size() == 1, 20000);
    }
}
