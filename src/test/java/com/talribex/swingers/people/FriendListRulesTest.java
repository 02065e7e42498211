/*
 * Checks three edge cases of the friend list opened from the Me tab. Removing a friend whose
 * account the seed has deleted must toast a failure. A list with no friends must show its empty
 * text. The toolbar's options item, titled 邀请好友, must open the invite screen.
 */
package com.talribex.swingers.people;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.setting.MyInviteActivity;
import com.talribex.swingers.ui.activity.user.FriendListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Seed;
import standin.User;

@RunWith(RobolectricTestRunner.class)
public class FriendListRulesTest extends WithServer {

    @Test
    public void aFailedRemovalSaysSoAnEmptyListSaysSoAndTheMenuInvitesFriends() {
        Seed seed = new Seed(server);
        User bea = seed.user("Bea", 4, 27, "广东", "广州");
        AppDriver driver = new AppDriver();
        HomeActivity home = driver.login(server, "ann@example.com", "secret1", "Ann");
        seed.friends(seed.byEmail("ann@example.com"), bea);
        FriendListActivity friends = People.openFromMe(driver, home, R.id.rl_friend, FriendListActivity.class);
        AppDriver.await(() -> AppDriver.visibleTexts(friends).contains("Bea"), 10000);

        // Bea's account is gone by the time Ann removes her.
        seed.remove(bea);
        People.listIn(friends).getChildAt(0).performLongClick();
        People.pickFromPopup(0);
        AppDriver.await(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()), 10000);

        friends.finish();
        // A fresh screen fetches the list again, and the list is now empty because Bea's account
        // is gone.
        FriendListActivity again = (FriendListActivity) driver.start(new Intent(home, FriendListActivity.class));
        AppDriver.await(() -> AppDriver.visibleTexts(again).contains("还没有好友"), 10000);

        // The item is tapped before its title is read. People.menu fails the test if no item has
        // this id.
        People.menu(again, R.id.menu_options_item);
        assertEquals("邀请好友", again.<androidx.appcompat.widget.Toolbar>findViewById(R.id.toolbar).getMenu()
                .findItem(R.id.menu_options_item).getTitle().toString());
        assertTrue(driver.until(MyInviteActivity.class, 10000) != null);
    }
}
