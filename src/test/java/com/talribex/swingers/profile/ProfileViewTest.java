/*
 * Opens Bob's profile as a list row would, with his details, partner and counts set on the server
 * record beforehand. It checks the shown texts, the title, the menu items and the recorded visit.
 * It also checks that the photo and post links carry Bob's uid, and that the contact dialog leaves
 * out the unset QQ, masks WeChat and sends a tap on it to the VIP screen.
 */
package com.talribex.swingers.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.ui.activity.setting.DiamondPayInfoActivity;
import com.talribex.swingers.ui.activity.timeline.UserDynamicListActivity;
import com.talribex.swingers.ui.activity.user.UserActivity;
import com.talribex.swingers.ui.activity.user.photo.UserPhotoDetailActivity;
import com.talribex.swingers.util.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfileViewTest extends ProfileTestBase {

    /**
     * A list row opens the profile: details, partner profile, photo and post counts leading to
     * Bob's photos and posts; QQ not filled in is left out and WeChat is VIP-only for Ann, opening
     * the VIP screen.
     */
    @Test
    public void opensFromAListWithDetailsPartnerAndContacts() {
        bob.m_edu = "本科";
        bob.m_work = "教师";
        bob.province = "广东";
        bob.city = "广州";
        bob.area = "天河";
        bob.wechat = "bob_wx";
        bob.photo_count = 3;
        // 1200 is above the display cap, so the count shows as 999+.
        bob.timeline_count = 1200;
        bob.partner = new standin.User();
        bob.partner.type = 2;
        bob.partner.m_age = 30;
        bob.partner.home_province = "湖南";
        bob.partner.home_city = "长沙";
        bob.partner.home_area = "岳麓";
        login();

        UserActivity profile = openProfile(bob);

        List<String> texts = AppDriver.visibleTexts(profile);
        // Each expected string must equal a whole view's text, including the newlines. The smoking
        // line appears even though the test never sets it, so it comes from the record's default.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Bob", "学历：本科\n职业：教师\n吸烟：不吸烟",
                "常住：广东 广州 天河", "注册日期：" + bob.reg_date, "伴侣资料",
                "性别：男\n年龄：30岁\n吸烟：不吸烟\n家乡：湖南 长沙 岳麓", "露脸相册(3)", "动态(999+)")));
        assertEquals("Bob", profile.getSupportActionBar().getTitle());
        assertTrue(hasMenu(profile, R.id.action_follow_user) && hasMenu(profile, R.id.action_report));
        // Visit entries are ordered visited uid, then visitor uid, so this records Ann viewing
        // Bob.
        assertTrue(server.store().visits.contains(List.of(bob.uid, ann.uid)));

        profile.findViewById(R.id.view_user_photos).performClick();
        assertEquals(bob.uid, IntentUtils.getUserExtra(awaitStarted(UserPhotoDetailActivity.class)).uid);
        profile.findViewById(R.id.view_user_dynamics).performClick();
        assertEquals(bob.uid, IntentUtils.getUserExtra(awaitStarted(UserDynamicListActivity.class)).uid);

        profile.findViewById(R.id.contact_user).performClick();
        // There is no QQ row because bob.qq was never set, and the WeChat value is masked because
        // Ann is not a VIP.
        assertEquals(Arrays.asList("认证", "打招呼", "微信：*********(VIP可见)"), listRows());
        clickRow("微信：*********(VIP可见)");
        awaitStarted(DiamondPayInfoActivity.class);
        // The profile stays open behind the VIP screen.
        assertFalse(profile.isFinishing());
    }
}
