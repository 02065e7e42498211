/*
 * Blocks a user from the menu on his profile, then unblocks him from the refusal dialog his
 * profile shows afterwards. Along the way it checks the confirmation and refusal texts, the
 * toasts, the server's blacklist and whether the IM manager still caches the user.
 */
package com.talribex.swingers.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.chat.IMManager;
import com.talribex.swingers.ui.activity.user.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlockTest extends ProfileTestBase {

    /**
     * Blocking from the menu stores the block, drops Bob's chat data and goes home; his profile
     * then answers 403, whose dialog unblocks him and shows the profile again.
     */
    @Test
    public void blocksThenUnblocksFromTheBlockedProfile() {
        login();
        UserActivity profile = openProfile(bob);
        // Waits until the IM manager has cached Bob, so the later null check proves that blocking
        // removed him rather than that he was never cached.
        AppDriver.await(() -> IMManager.getInstance().getCachedUser(bob.uid) != null, 5000);

        clickMenu(profile, R.id.action_follow_user);
        assertEquals("拉黑后将不再收到对方的消息，确定拉黑吗？", dialogText());
        clickInDialog("拉黑");
        AppDriver.await(profile::isFinishing, 5000);
        assertEquals("已拉黑", ShadowToast.getTextOfLatestToast());
        // Blacklist entries are two-element lists in the order blocker uid, then blocked uid.
        assertTrue(server.store().blacklist.contains(List.of(ann.uid, bob.uid)));
        awaitStarted(HomeActivity.class);
        AppDriver.await(() -> IMManager.getInstance().getCachedUser(bob.uid) == null, 5000);

        UserActivity blocked = openProfile(bob);
        assertEquals("你已拉黑对方", dialogText());
        // While Bob is blocked, his details stay hidden; the registration-date line serves as the
        // marker.
        assertFalse(AppDriver.visibleTexts(blocked).contains("注册日期：" + bob.reg_date));
        clickInDialog("拉黑");
        AppDriver.await(() -> "已解除拉黑".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(server.store().blacklist.isEmpty());
        // The profile reloads after the unblock, and the same marker line appears.
        AppDriver.await(() -> AppDriver.visibleTexts(blocked).contains("注册日期：" + bob.reg_date), 5000);
        assertNotNull(blocked.getSupportActionBar());
    }
}
