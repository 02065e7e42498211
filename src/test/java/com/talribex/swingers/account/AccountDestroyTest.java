/*
 * Logs in, opens account deletion from settings, and walks its checks in order: the read checkbox,
 * the reason, then the password. A wrong password is refused by the server, and a correct one
 * removes the user on the server and closes the screen once the success alert is confirmed.
 */
package com.talribex.swingers.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.setting.AccountDestroyActivity;

import org.junit.Test;

public class AccountDestroyTest extends WithServer {

    @Test
    public void deletesTheAccountOnceReadReasonAndPasswordAreGiven() {
        AppDriver driver = new AppDriver();
        AccountDestroyActivity destroy = Screens.open(driver, Screens.settings(driver,
                driver.login(server, "ann@example.com", "secret1", "Ann")), R.id.destroy_account_layout,
                AccountDestroyActivity.class);

        // Each check blocks the next one: confirming with nothing filled must first complain about
        // the unread notice, and only once that is ticked about the reason.
        Screens.tap(destroy, R.id.btn_confirm);
        assertEquals("请先阅读并同意注销须知", Screens.dialogMessage());
        Screens.dismissDialogs();
        Screens.tap(destroy, R.id.cb_read);
        Screens.tap(destroy, R.id.btn_confirm);
        assertEquals("请填写注销原因", Screens.dialogMessage());
        Screens.dismissDialogs();
        Screens.type(destroy, R.id.edt_reason, "不再使用");
        Screens.tap(destroy, R.id.btn_confirm);
        assertEquals("请输入密码", Screens.dialogMessage());
        Screens.dismissDialogs();

        Screens.type(destroy, R.id.edt_password, "secret9");
        Screens.tap(destroy, R.id.btn_confirm);
        assertEquals("密码错误", Screens.dialogMessage());
        Screens.dismissDialogs();

        // Retyping replaces the wrong password, since type sets the field's whole text.
        Screens.type(destroy, R.id.edt_password, "secret1");
        Screens.tap(destroy, R.id.btn_confirm);
        assertEquals("账号已注销", Screens.dialogMessage());
        assertNull(server.admin().userByEmail("ann@example.com"));
        Screens.tapDialog(R.id.btn_confirm);
        assertTrue(destroy.isFinishing());
    }
}
