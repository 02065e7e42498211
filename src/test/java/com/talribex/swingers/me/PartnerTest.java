/*
 * Two unverified users with stored profiles are created, and one of them logs in. Through the
 * partner row, that user fills in a partner profile with no account, checks the server record and
 * the ages in the header, then removes it. The same row then binds the other user's account: a
 * wrong password is rejected first and the right one accepted. The test confirms the link exists
 * on both sides, then unbinds and confirms both sides are cleared. After each change, awaitPartner
 * waits for the app's cached user to catch up before the row is tapped again.
 */
package com.talribex.swingers.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TextView;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.user.BindPartnerAccountActivity;
import com.talribex.swingers.ui.activity.user.BindPartnerInfoActivity;
import com.talribex.swingers.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Year;

import standin.User;

/**
 * From the me tab's partner row, a partner's profile without an account is filled in and
 * removed; then a partner's account is bound (its password checked) and unbound.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerTest extends WithServer {

    /** The home screen refreshes the user after a partner change; the row then follows it. */
    private static void awaitPartner(boolean present) {
        // Polls UserManager's current user for up to 10 seconds until its partner's presence
        // matches the expected value.
        AppDriver.await(() -> (UserManager.getInstance().getCurrentUser().partner != null) == present, 10000);
    }

    @Test
    public void fillsAndRemovesAProfileThenBindsAndUnbindsAnAccount() {
        // This account is created only to be bound as the partner later.
        MeSteps.storedProfile(server, "kate@example.com", "凯特", false);
        MeSteps.storedProfile(server, "jack@example.com", "杰克", false);
        AppDriver driver = new AppDriver();
        HomeActivity home = MeSteps.openMeTab(driver, server, "jack@example.com", null);

        MeSteps.tap(home, R.id.rl_partner);
        MeSteps.press(MeSteps.dialogWith("填写伴侣资料"), "填写伴侣资料");
        BindPartnerInfoActivity info = (BindPartnerInfoActivity) driver.next(5000);
        // Saving with nothing chosen brings up a dialog asking for the partner's gender. It is
        // only awaited, not pressed.
        MeSteps.tap(info, R.id.btnSave);
        MeSteps.dialogWith("请选择伴侣性别");
        // pick taps the field, then sets the wheel to a raw value: 0 for gender, and 1988, 180 and
        // 75 as the birth year, height and weight.
        MeSteps.pick(info, R.id.tvGender, 0);
        MeSteps.pick(info, R.id.tvSexOrientation, 1);
        MeSteps.pick(info, R.id.tvAge, 1988);
        MeSteps.pick(info, R.id.tvHeight, 180);
        MeSteps.pick(info, R.id.tvWeight, 75);
        MeSteps.tap(info, R.id.tvHometown);
        // The hometown dialog is confirmed with its default choice.
        MeSteps.press(MeSteps.dialogWith("家乡"), "确定");
        MeSteps.pick(info, R.id.tvWork, 1);
        MeSteps.pick(info, R.id.tvEducation, 1);
        MeSteps.pick(info, R.id.tvSmoke, 1);
        MeSteps.tap(info, R.id.btnSave);
        MeSteps.awaitToast("伴侣资料已保存");
        User partner = MeSteps.serverUser(server, "jack@example.com").partner;
        // These account_type, relation and type values are the ones the server records for a
        // profile without an account.
        assertEquals(0, partner.account_type);
        assertEquals(3, partner.relation);
        assertEquals(2, partner.type);
        assertEquals("1988", partner.m_born);
        assertEquals("180", partner.m_tall);
        // Picking 1 on the smoking wheel is stored as true.
        assertEquals(true, partner.m_smoke);
        awaitPartner(true);
        // The header shows both ages from the birth years.
        int year = Year.now().getValue();
        AppDriver.await(() -> ((TextView) home.findViewById(R.id.tv_partner_male)).isShown(), 5000);
        assertEquals(String.valueOf(year - 1988), ((TextView) home.findViewById(R.id.tv_partner_male)).getText().toString());
        // The user's own stored birth year is 1992, from storedProfile.
        assertEquals(String.valueOf(year - 1992), ((TextView) home.findViewById(R.id.tv_female)).getText().toString());

        // The row now opens the profile, which can be removed.
        MeSteps.tap(home, R.id.rl_partner);
        BindPartnerInfoActivity saved = (BindPartnerInfoActivity) driver.next(5000);
        // Gender wheel value 0 is shown as male.
        assertEquals("男", ((TextView) saved.findViewById(R.id.tvGender)).getText().toString());
        MeSteps.tap(saved, R.id.btnRemove);
        MeSteps.press(MeSteps.dialogWith("确定解除伴侣绑定吗？"), "确定");
        // Removing the profile shows the same saved toast as saving it.
        MeSteps.awaitToast("伴侣资料已保存");
        assertNull(MeSteps.serverUser(server, "jack@example.com").partner);
        // The row opens the choice dialog again only once the cached user has no partner.
        awaitPartner(false);

        MeSteps.tap(home, R.id.rl_partner);
        MeSteps.press(MeSteps.dialogWith("绑定伴侣账号"), "绑定伴侣账号");
        BindPartnerAccountActivity account = (BindPartnerAccountActivity) driver.next(5000);
        ((EditText) account.findViewById(R.id.edt_partner_account)).setText("kate@example.com");
        ((EditText) account.findViewById(R.id.edt_partner_password)).setText("wrong1");
        MeSteps.tap(account, R.id.bt_bind_partner_info);
        MeSteps.dialogWith("伴侣账号或密码错误");
        ((EditText) account.findViewById(R.id.edt_partner_password)).setText("secret1");
        MeSteps.tap(account, R.id.bt_bind_partner_info);
        MeSteps.awaitToast("绑定成功");
        String kate = MeSteps.serverUser(server, "kate@example.com").uid;
        String jack = MeSteps.serverUser(server, "jack@example.com").uid;
        // Binding is mutual: each user's partner record holds the other user's uid.
        assertEquals(kate, MeSteps.serverUser(server, "jack@example.com").partner.uid);
        assertEquals(jack, MeSteps.serverUser(server, "kate@example.com").partner.uid);
        awaitPartner(true);

        // The bound account shows on the row, which opens it for unbinding.
        AppDriver.await(() -> AppDriver.visibleTexts(home).contains("凯特"), 5000);
        MeSteps.tap(home, R.id.rl_partner);
        BindPartnerAccountActivity bound = (BindPartnerAccountActivity) driver.next(5000);
        MeSteps.tap(bound, R.id.btn_remove);
        MeSteps.press(MeSteps.dialogWith("确定解除伴侣绑定吗？"), "确定");
        MeSteps.awaitToast("已解除绑定");
        assertNull(MeSteps.serverUser(server, "jack@example.com").partner);
        // Unbinding clears the partner on both sides.
        assertNull(MeSteps.serverUser(server, "kate@example.com").partner);
    }
}
