/*
 * Sends greetings from the list dialog behind a profile's contact button, and checks how the
 * server answers. A blank greeting is not sent. A sent greeting is stored, and its text is shown
 * with the energy left. With no energy the award dialog appears, and when the recipient refuses
 * non-VIPs a dialog leads to the VIP screen. `greet` opens the contact dialog, picks the greeting
 * row, types the text and confirms.
 */
package com.talribex.swingers.profile;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.ui.activity.setting.AwardActivity;
import com.talribex.swingers.ui.activity.setting.DiamondPayInfoActivity;
import com.talribex.swingers.ui.activity.user.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Greet;

@RunWith(RobolectricTestRunner.class)
public class GreetTest extends ProfileTestBase {

    private void greet(UserActivity profile, String text) {
        profile.findViewById(R.id.contact_user).performClick();
        // clickRow waits out the click throttle before picking the row.
        clickRow("打招呼");
        ((EditText) dialog().findViewById(R.id.edt_text)).setText(text);
        dialog().findViewById(R.id.tv_confirm).performClick();
    }

    /**
     * Each greeting is stored for Bob and costs Ann one energy point; an empty one is not sent.
     * Without energy the server's 407 opens the award dialog; Bob refusing greetings from users
     * without VIP gives 410, whose dialog leads to the VIP screen.
     */
    @Test
    public void greetsWithAMessageUntilEnergyRunsOut() {
        login();
        // Setting energy to 1 on the server's record allows exactly one greeting.
        ann.energy_cur = 1;
        UserActivity profile = openProfile(bob);

        greet(profile, "  ");
        // A blank greeting sends nothing, so there is nothing to wait for; idling 500 ms and
        // finding the store still empty shows the greeting was dropped.
        AppDriver.idleFor(500);
        assertEquals(0, server.store().greets.size());

        greet(profile, "你好，交个朋友");
        AppDriver.await(() -> "招呼已发送，当前体力：0".equals(ShadowToast.getTextOfLatestToast()), 5000);
        Greet greet = server.store().greets.get(0);
        // Joins sender, recipient and content into one string so that a mismatch shows all three
        // at once.
        assertEquals(ann.uid + ">" + bob.uid + ":你好，交个朋友", greet.from_uid + ">" + greet.to_uid + ":" + greet.content);
        assertEquals(1, bob.unread_greet_count);

        greet(profile, "在吗");
        AppDriver.await(() -> "体力不足，完成任务可获得体力".equals(dialogText()), 5000);
        assertEquals(1, server.store().greets.size());
        clickInDialog("立即参加奖励计划");
        awaitStarted(AwardActivity.class);

        // Energy goes back to 1 so that the refusal comes from forbid_free rather than from
        // running out of energy.
        bob.forbid_free = true;
        ann.energy_cur = 1;
        greet(profile, "在吗");
        AppDriver.await(() -> "对方拒绝非会员打招呼，开通会员后再试".equals(dialogText()), 5000);
        assertEquals(1, server.store().greets.size());
        clickInDialog("立即参加奖励计划");
        awaitStarted(DiamondPayInfoActivity.class);
    }
}
