/*
 * Checks that removing someone from the blacklist screen fails visibly when the server no longer
 * holds that block. Ann blocks Eve through the seed and opens the list. The block is then undone
 * behind the screen's back, so the long-press removal must toast a failure and leave the row in
 * place.
 */
package com.talribex.swingers.people;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.user.BlackListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Seed;
import standin.User;

@RunWith(RobolectricTestRunner.class)
public class BlackListRulesTest extends WithServer {

    @Test
    public void unblockingSomeoneNoLongerBlockedFails() {
        Seed seed = new Seed(server);
        User eve = seed.user("Eve", 4, 29, "广东", "广州");
        AppDriver driver = new AppDriver();
        HomeActivity home = driver.login(server, "ann@example.com", "secret1", "Ann");
        User ann = seed.byEmail("ann@example.com");
        seed.block(ann, eve);
        BlackListActivity blocked = (BlackListActivity) driver.start(new Intent(home, BlackListActivity.class));
        // The long press needs the row to exist, and the row only appears once the list has
        // loaded, so the test waits for Eve's name first.
        AppDriver.await(() -> AppDriver.visibleTexts(blocked).contains("Eve"), 10000);

        // Unblocked meanwhile (on her profile page, say).
        seed.unblock(ann, eve);
        People.listIn(blocked).getChildAt(0).performLongClick();
        People.pickFromPopup(0);
        AppDriver.await(() -> "移除失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // One row still shown proves that the screen drops a row only after a removal succeeds,
        // not on every attempt.
        assertEquals(1, People.rows(People.listIn(blocked), com.talribex.swingers.R.id.tvNickname).size());
    }
}
