/*
 * Logs in as a new user without a profile and checks that the me tab sends most rows to the edit
 * form. From there the test visits the rules page and walks through the form's checks. Saving with
 * nothing set reports only the gender. Saving with every field up to smoking filled reports the
 * smoking choice next, so fields are checked in form order. After the last save the user is read
 * back from the server and from UserManager to check each stored value.
 */
package com.talribex.swingers.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.money.Ui;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.WebViewActivity;
import com.talribex.swingers.ui.activity.setting.SettingActivity;
import com.talribex.swingers.ui.activity.user.UserInfoEditActivity;
import com.talribex.swingers.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.User;

/**
 * For a new user: the me tab asks for a profile first, and the profile is filled in and
 * saved; the rules of the form on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest extends WithServer {

    @Test
    public void aNewUserIsAskedForAProfileAndSavesIt() {
        AppDriver driver = new AppDriver();
        HomeActivity home = MeSteps.openMeTab(driver, server, "bob@example.com", null);

        // Without a nickname every row but the settings asks for the profile first.
        MeSteps.tap(home, R.id.rl_setting);
        // The settings row opens SettingActivity directly, with no profile prompt.
        MeSteps.assertStarts(SettingActivity.class);
        MeSteps.tap(home, R.id.rl_verify);
        // The verify row instead raises the profile prompt, and "完善资料" leads on to the edit form.
        MeSteps.press(MeSteps.dialogWith("下一步，完善资料"), "完善资料");
        UserInfoEditActivity edit = MeSteps.loaded(driver.until(UserInfoEditActivity.class, 5000));

        // 图片规则 opens the platform rules page; back on the form.
        MeSteps.tap(AppDriver.withText(edit.getWindow().getDecorView(), "图片规则"));
        WebViewActivity rules = driver.until(WebViewActivity.class, 5000);
        // The page is fetched from the loaded address, so the check covers the server's answer,
        // not just the address.
        assertTrue(Ui.fetch(Ui.loadedUrl(rules)).contains("<title>平台准则</title>"));
        // Going back must return to the same form, with its state still in place for the checks
        // below.
        rules.onBackPressed();
        driver.until(UserInfoEditActivity.class, 5000);

        // The form reports the first missing field only; an unverified user keeps the avatar.
        MeSteps.tap(edit, R.id.tv_save);
        // Gender is the first missing field, so it is the one reported, even with every other
        // field empty.
        MeSteps.dialogWith("请选择性别");
        MeSteps.tap(edit, R.id.iv_avatar);
        // The avatar tap is refused because the user is not verified; this is why the avatar is
        // still null at the end.
        MeSteps.dialogWith("通过认证后才能修改头像");

        // Gender picked at position 1 is stored on the server as type 4.
        MeSteps.pick(edit, R.id.tv_gender, 1);
        MeSteps.tap(edit, R.id.tv_nickname);
        Dialog nickname = MeSteps.dialogWith("修改昵称");
        ((EditText) nickname.findViewById(R.id.edt_text)).setText("小美");
        MeSteps.tap(nickname, R.id.tv_confirm);
        // Orientation picked at position 2 is stored as sexual_ori 2.
        MeSteps.pick(edit, R.id.tv_sex_orientation, 2);
        // Age, height and weight are picked as values, and the server stores them as strings.
        MeSteps.pick(edit, R.id.tv_age, 1990);
        MeSteps.pick(edit, R.id.tv_height, 165);
        MeSteps.pick(edit, R.id.tv_weight, 50);
        MeSteps.tap(edit, R.id.tv_location);
        // Confirming the location dialog without changing it keeps its default, which is stored as
        // province 北京.
        MeSteps.press(MeSteps.dialogWith("常住"), "确定");
        MeSteps.tap(edit, R.id.tv_hometown);
        MeSteps.press(MeSteps.dialogWith("请选择家乡"), "确定");
        MeSteps.pick(edit, R.id.tv_work, 0);
        MeSteps.pick(edit, R.id.tv_education, 0);
        MeSteps.tap(edit, R.id.tv_save);
        // Everything before smoking is accepted, so the next missing field, smoking, is reported.
        MeSteps.dialogWith("请选择是否吸烟");
        MeSteps.pick(edit, R.id.tv_smoke, 0);
        MeSteps.tap(edit, R.id.tv_wechat);
        Dialog wechat = MeSteps.dialogWith("微信");
        ((EditText) wechat.findViewById(R.id.edt_text)).setText("xiaomei88");
        MeSteps.tap(wechat, R.id.tv_confirm);

        MeSteps.tap(edit, R.id.tv_save);
        MeSteps.awaitToast("保存成功");
        // A successful save closes the form; the wait is up to 5 seconds.
        AppDriver.await(edit::isFinishing, 5000);

        User stored = MeSteps.serverUser(server, "bob@example.com");
        assertEquals("小美", stored.nickname);
        assertEquals(4, stored.type);
        assertEquals(2, stored.sexual_ori);
        assertEquals("1990", stored.m_born);
        assertEquals("165", stored.m_tall);
        assertEquals("50", stored.m_weight);
        assertEquals("北京", stored.province);
        assertEquals("北京", stored.home_province);
        assertEquals("xiaomei88", stored.wechat);
        // Work and education were picked at position 0, so only their presence is checked.
        assertTrue(stored.m_work != null && stored.m_edu != null);
        assertNull(stored.avatar);
        // The logged-in user cached in UserManager also carries the new nickname, not just the
        // server copy.
        assertEquals("小美", UserManager.getInstance().getCurrentUser().nickname);
    }
}
