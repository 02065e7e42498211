/*
 * Removes a friend from his profile. Once befriended through the server admin, the profile offers
 * unfollow instead of block, shows a masked QQ row and has no greeting row. With the server's
 * friends cleared, a removal gets a refusal dialog and the screen stays. After befriending again,
 * a second removal ends the friendship without a blacklist entry and asks for the home screen.
 */
package com.talribex.swingers.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.user.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RemoveFriendTest extends ProfileTestBase {

    private void befriend() {
        // The friendship is created directly on the server, without any screens.
        server.admin().acceptFriendRequest(ann.uid, bob.uid);
    }

    /**
     * A friend's profile offers removal instead of blocking and no greeting. A removal the server
     * refuses (the friendship already ended) shows its message and stays; a removal it accepts
     * ends the friendship without a block and goes home.
     */
    @Test
    public void removesAFriendWithoutBlocking() {
        bob.qq = "12345";
        login();
        // Befriending after login and before opening the profile makes it load as a friend's
        // profile.
        befriend();
        UserActivity profile = openProfile(bob);
        assertTrue(hasMenu(profile, R.id.action_unfollow_user));
        assertFalse(hasMenu(profile, R.id.action_follow_user));
        profile.findViewById(R.id.contact_user).performClick();
        // QQ is masked because Ann is not a VIP, even though bob.qq is set.
        assertEquals(Arrays.asList("认证", "QQ：*********(VIP可见)"), listRows());
        // Closes the contact list so the confirmation dialog is the next one shown.
        dialog().dismiss();

        // Clearing the friends on the server while the screen still shows a friend makes the next
        // removal be refused.
        server.store().friends.clear();
        clickMenu(profile, R.id.action_unfollow_user);
        assertEquals("确定删除该好友吗？", dialogText());
        clickInDialog("解除");
        AppDriver.await(() -> "对方不是你的好友".equals(dialogText()), 5000);
        assertFalse(profile.isFinishing());

        // Befriending again lets the same open screen retry the removal.
        befriend();
        clickMenu(profile, R.id.action_unfollow_user);
        clickInDialog("解除");
        AppDriver.await(profile::isFinishing, 5000);
        assertEquals("已删除好友", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().friends.isEmpty());
        assertTrue(server.store().blacklist.isEmpty());
        awaitStarted(HomeActivity.class);
    }
}
