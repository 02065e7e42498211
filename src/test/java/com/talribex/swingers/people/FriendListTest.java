/*
 * Checks that the friend list from the Me tab shows friendships made in either direction, Ann with
 * Bea and Cal with Ann, and leaves out Dan. A long press on Bea's row and the popup's first entry
 * remove her. The test then checks that the other friendship is kept and that the removal did not
 * also blacklist her.
 */
package com.talribex.swingers.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.user.FriendListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Seed;
import standin.User;

@RunWith(RobolectricTestRunner.class)
public class FriendListTest extends WithServer {

    @Test
    public void listsFriendsFromMeAndRemovesOneByLongPress() {
        Seed seed = new Seed(server);
        User bea = seed.user("Bea", 4, 27, "广东", "广州");
        User cal = seed.user("Cal", 2, 31, "广东", "深圳");
        seed.user("Dan", 2, 35, "广东", "深圳");   // no friend
        AppDriver driver = new AppDriver();
        HomeActivity home = driver.login(server, "ann@example.com", "secret1", "Ann");
        User ann = seed.byEmail("ann@example.com");
        seed.friends(ann, bea);
        seed.friends(cal, ann);

        FriendListActivity friends = People.openFromMe(driver, home, R.id.rl_friend, FriendListActivity.class);
        ListView list = People.listIn(friends);
        // Waiting for Cal ensures the list has loaded before Bea and Dan are checked.
        AppDriver.await(() -> AppDriver.visibleTexts(friends).contains("Cal"), 10000);
        assertTrue(AppDriver.visibleTexts(friends).contains("Bea"));
        assertFalse(AppDriver.visibleTexts(friends).contains("Dan"));

        // Row 0 is Bea here, since the checks below show that she alone was removed.
        list.getChildAt(0).performLongClick();
        assertEquals("解除好友关系", People.pickFromPopup(0));
        AppDriver.await(() -> !AppDriver.visibleTexts(friends).contains("Bea"), 10000);
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        assertFalse(seed.areFriends(ann, bea));
        assertTrue(seed.areFriends(ann, cal));
        // Removal is a separate action from blocking, and this check ensures the removal did not
        // add anyone to Ann's blacklist.
        assertTrue(seed.blacklist(ann).isEmpty());
    }
}
