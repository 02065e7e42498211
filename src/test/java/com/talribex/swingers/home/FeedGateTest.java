/*
 * Checks that a like or comment on a gated post is stopped by a dialog that leads to the page for
 * the missing status, and that nothing reaches the server. Bob's privacy flags gate his post and
 * Cat's flags gate hers; the dialog each tap raises shows which status is needed.
 */
package com.talribex.swingers.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.setting.DiamondPayInfoActivity;
import com.talribex.swingers.ui.activity.user.UserVerifyInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.Stored;

/**
 * Posts whose authors take likes and comments only from VIP or verified users.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedGateTest extends PhoneTest {

    @Test
    public void vipAndVerifiedOnlyPostsAskFirst() {
        OtherPhone bob = OtherPhone.signIn(server, "bob@example.com", "Bob", 2).at(31.24, 121.48).post("只给VIP看");
        OtherPhone cat = OtherPhone.signIn(server, "cat@example.com", "Cat", 4).at(31.25, 121.49).post("只给认证用户看");
        Stored.savePrivacy(bob.user, false, true, false);
        Stored.savePrivacy(cat.user, false, false, true);
        HomeActivity home = loginAnn(true);

        // Tapping like on Bob's post must raise the not-VIP dialog at once, with no wait, because
        // dialogText reads the latest dialog.
        Phone.row(home, "只给VIP看").findViewById(R.id.tvLike).performClick();
        assertTrue(Phone.dialogText().contains("还不是VIP"));
        Phone.tapInDialog("立即参加奖励计划");
        // The reward-plan button must open the diamond pay page, and finishing it brings home back
        // for the next check.
        driver.until(DiamondPayInfoActivity.class, 5000).finish();
        driver.until(HomeActivity.class, 5000);

        Phone.row(home, "只给认证用户看").findViewById(R.id.tvComment).performClick();
        assertTrue(Phone.dialogText().contains("没有认证"));
        Phone.tapInDialog("立即认证");
        driver.until(UserVerifyInfoActivity.class, 5000);

        // One second of main-looper time lets any late like or comment request land, so the zero
        // counts below mean something.
        Phone.run(1000);
        assertEquals(0, bob.newestPost("like_count"));
        assertEquals(0, cat.newestPost("comment_count"));
    }
}
