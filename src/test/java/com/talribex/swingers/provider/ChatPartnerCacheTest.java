package com.talribex.swingers.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.profile.ProfileTestBase;
import com.talribex.swingers.ui.activity.chat.IMManager;
import com.talribex.swingers.ui.activity.user.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Chat partners kept on the phone through the app's content provider, as IMManager keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPartnerCacheTest extends ProfileTestBase {

    /**
     * A partner the chat saved is read back; opening his profile refreshes the row; blocking him
     * drops it.
     */
    @Test
    public void aSavedPartnerIsReadRefreshedAndDropped() {
        login();
        // Nothing is cached for Bob before a chat saves him.
        assertNull(stored(bob.uid));
        // What a chat screen saves once it has fetched its partner (BaseChatActivity.onUserFetched).
        User partner = new User();
        partner.uid = bob.uid;
        partner.nickname = "Bob";
        partner.vip_lv = 1;
        // The save completes asynchronously, hence the wait.
        IMManager.getInstance().saveUser(partner);
        AppDriver.await(() -> stored(bob.uid) != null, 5000);
        assertEquals(1, stored(bob.uid).vip_lv);

        bob.nickname = "Bobby";
        UserActivity profile = openProfile(bob);
        AppDriver.await(() -> "Bobby".equals(stored(bob.uid).nickname), 5000);
        // The profile's refresh replaces the whole row with the server's data, so vip_lv 1 from
        // the chat becomes Bob's 0.
        assertEquals(0, stored(bob.uid).vip_lv);
        assertFalse(stored(bob.uid).is_friend);

        clickMenu(profile, R.id.action_follow_user);
        clickInDialog("拉黑");
        // Blocking deletes the row.
        AppDriver.await(() -> stored(bob.uid) == null, 5000);
    }

    /** The partner as IMManager loads it for a chat screen: from the provider, off the main thread. */
    private static User stored(String uid) {
        // Single-element arrays let the anonymous callback pass results back to the waiting test.
        User[] found = new User[1];
        boolean[] done = new boolean[1];
        IMManager.getInstance().loadUserInfo(uid, new IMManager.UserCallback() {
            @Override
            public void onUserLoaded(User user) {
                found[0] = user;
                done[0] = true;
            }

            // Only the stored row matters here, so the fetched user is ignored.
            @Override
            public void onUserFetched(User user) {
            }
        });
        // The test waits on done rather than on found, because a missing row is reported as null.
        AppDriver.await(() -> done[0], 5000);
        return found[0];
    }
}
