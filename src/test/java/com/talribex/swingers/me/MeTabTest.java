/*
 * Logs in a user with a nickname, opens the me tab and checks that the summary shows the expected
 * labels. It then taps each row in turn and asserts which activity class the app starts. Each
 * assertStarts call takes one started intent, so the taps and assertions must stay paired. The
 * partner row goes through a choice dialog first. The album of this unverified user offers
 * verification in place of an upload.
 */
package com.talribex.swingers.me;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.setting.AwardActivity;
import com.talribex.swingers.ui.activity.setting.DiamondPayInfoActivity;
import com.talribex.swingers.ui.activity.timeline.UserDynamicListActivity;
import com.talribex.swingers.ui.activity.user.BindPartnerAccountActivity;
import com.talribex.swingers.ui.activity.user.FriendListActivity;
import com.talribex.swingers.ui.activity.user.UserVerifyInfoActivity;
import com.talribex.swingers.ui.activity.user.photo.PhotoManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The me tab's summary and rows, for a user with a nickname.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends WithServer {

    @Test
    public void showsTheSummaryAndEachRowOpensItsScreen() {
        AppDriver driver = new AppDriver();
        // No stored profile is created here, unlike the album tests, so this user has no
        // verification.
        HomeActivity home = MeSteps.openMeTab(driver, server, "ann@example.com", "Ann");

        List<String> texts = AppDriver.visibleTexts(home);
        // The message is the full list of visible texts, so a missing label shows what was on
        // screen.
        assertTrue(texts.toString(), texts.containsAll(List.of("Ann", "绑定", "未绑定", "照片管理", "钻石会员",
                "去开通", "真人认证", "去认证", "奖励", "设置")));

        MeSteps.tap(home, R.id.rl_photo);
        // assertStarts polls for up to 3 seconds for the next started intent and compares its
        // class name.
        MeSteps.assertStarts(PhotoManageActivity.class);
        MeSteps.tap(home, R.id.rl_verify);
        MeSteps.assertStarts(UserVerifyInfoActivity.class);
        MeSteps.tap(home, R.id.rl_vip);
        MeSteps.assertStarts(DiamondPayInfoActivity.class);
        MeSteps.tap(home, R.id.rl_friend);
        MeSteps.assertStarts(FriendListActivity.class);
        MeSteps.tap(home, R.id.rl_dynamic);
        MeSteps.assertStarts(UserDynamicListActivity.class);
        MeSteps.tap(home, R.id.rl_award);
        MeSteps.assertStarts(AwardActivity.class);
        // No partner yet: the row offers the partner's profile or a partner's account.
        MeSteps.tap(home, R.id.rl_partner);
        Dialog choice = MeSteps.dialogWith("绑定伴侣账号");
        // The dialog is found by one option's text, and the same text is pressed to start the
        // account binding screen.
        MeSteps.press(choice, "绑定伴侣账号");
        MeSteps.assertStarts(BindPartnerAccountActivity.class);

        // An unverified user's album offers verification instead of an upload.
        MeSteps.tap(home, R.id.rl_photo);
        // The album is taken as a live activity rather than checked as an intent, because the test
        // must drive it.
        PhotoManageActivity album = (PhotoManageActivity) driver.next(5000);
        MeSteps.press(MeSteps.dialogWith("请上传本人照片，照片经审核后显示"), "不再提示");
        // After the notice is dismissed, the empty state shows the verify-for-more-photos text
        // instead of an upload prompt.
        AppDriver.await(() -> AppDriver.visibleTexts(album).contains("认证后可以上传更多照片"), 10000);
        MeSteps.tap(album, R.id.empty_option);
        // For this user the empty-state button starts verification.
        MeSteps.assertStarts(UserVerifyInfoActivity.class);
    }
}
