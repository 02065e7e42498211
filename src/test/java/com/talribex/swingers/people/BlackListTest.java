/*
 * Walks from Settings to the blacklist screen and checks that it shows only the blocks Ann made,
 * Eve then Fox, and then removes both through long press and popup. After each removal the test
 * compares the screen with the seed's blacklist for Ann. The row, the toast and the stored block
 * must all agree. Eve's block on Ann must survive, because it belongs to Eve's list and not to
 * Ann's.
 */
package com.talribex.swingers.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.setting.SettingActivity;
import com.talribex.swingers.ui.activity.user.BlackListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

import standin.Seed;
import standin.User;

@RunWith(RobolectricTestRunner.class)
public class BlackListTest extends WithServer {

    @Test
    public void listsBlockedUsersFromSettingsAndUnblocksThem() {
        Seed seed = new Seed(server);
        User eve = seed.user("Eve", 4, 29, "广东", "广州");
        User fox = seed.user("Fox", 2, 33, "广东", "广州");
        AppDriver driver = new AppDriver();
        HomeActivity home = driver.login(server, "ann@example.com", "secret1", "Ann");
        User ann = seed.byEmail("ann@example.com");
        seed.block(ann, eve);
        seed.block(ann, fox);
        seed.block(eve, ann);   // Eve's own list: not Ann's

        SettingActivity settings = People.openFromMe(driver, home, R.id.rl_setting, SettingActivity.class);
        settings.findViewById(R.id.blacklist_layout).performClick();
        BlackListActivity blocked = driver.until(BlackListActivity.class, 10000);
        ListView list = People.listIn(blocked);
        // Fox is the second row, so waiting for Fox ensures the whole list has arrived before the
        // order is compared.
        AppDriver.await(() -> AppDriver.visibleTexts(blocked).contains("Fox"), 10000);
        assertEquals("[Eve, Fox]", People.rows(list, R.id.tvNickname).toString());

        // Row 0 is Eve at this point. The popup's first entry is the removal action, and its label
        // is checked while it is picked.
        list.getChildAt(0).performLongClick();
        assertEquals("移出黑名单", People.pickFromPopup(0));
        AppDriver.await(() -> People.rows(list, R.id.tvNickname).equals(java.util.List.of("Fox")), 10000);
        assertEquals("已移出黑名单", ShadowToast.getTextOfLatestToast());
        assertEquals(Set.of(fox.uid), seed.blacklist(ann));

        // After Eve's removal row 0 is Fox, so the same long press and entry empties the list and
        // brings up the empty-list text.
        list.getChildAt(0).performLongClick();
        People.pickFromPopup(0);
        AppDriver.await(() -> AppDriver.visibleTexts(blocked).contains("黑名单为空"), 10000);
        assertTrue(seed.blacklist(ann).isEmpty());
        assertEquals(Set.of(ann.uid), seed.blacklist(eve));
    }
}
