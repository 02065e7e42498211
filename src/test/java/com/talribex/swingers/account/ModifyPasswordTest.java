/*
 * Logs in and opens password change from account safety. It checks the local rules first: an empty
 * old password, and a new one equal to the old apart from case. Then a wrong old password is
 * refused by the server with the stored one unchanged, and finally the change stores the new one.
 */
package com.talribex.swingers.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.setting.AccountSafeActivity;
import com.talribex.swingers.ui.activity.setting.ModifyPasswordActivity;
import com.talribex.swingers.util.ShNative;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ModifyPasswordTest extends WithServer {

    @Test
    public void changesThePasswordOnceTheOldOneMatches() {
        AppDriver driver = new AppDriver();
        AccountSafeActivity safe = Screens.open(driver, Screens.settings(driver,
                driver.login(server, "ann@example.com", "secret1", "Ann")), R.id.account_safe_layout,
                AccountSafeActivity.class);
        ModifyPasswordActivity modify = Screens.open(driver, safe, R.id.layout_modify_password,
                ModifyPasswordActivity.class);

        Screens.tap(modify, R.id.tv_done);
        assertEquals("请输入原密码", Screens.dialogMessage());
        Screens.dismissDialogs();
        Screens.type(modify, R.id.edt_old_password, "secret1");
        // SECRET1 differs from secret1 only in case, and the screen still refuses it as the same
        // password.
        Screens.type(modify, R.id.edt_new_password, "SECRET1");
        Screens.tap(modify, R.id.tv_done);
        assertEquals("新密码不能与原密码相同", Screens.dialogMessage());
        Screens.dismissDialogs();

        Screens.type(modify, R.id.edt_old_password, "secret9");
        Screens.type(modify, R.id.edt_new_password, "secret2");
        Screens.tap(modify, R.id.tv_done);
        // The server's refusal as an error, and nothing about the mailbox.
        assertEquals("原密码错误", Screens.dialogMessage());
        // Checked right after the error dialog, while the shown toasts have not been cleared.
        assertFalse(ShadowToast.showedToast("请到邮箱中确认"));
        assertEquals(ShNative.lookupString("secret1"), server.admin().password("ann@example.com"));
        Screens.dismissDialogs();

        // Only the old password is retyped; secret2 is still in the new field from before.
        Screens.type(modify, R.id.edt_old_password, "secret1");
        Screens.tap(modify, R.id.tv_done);
        // Success shows two toasts, and both are waited for together.
        Screens.awaitToast("密码修改成功", "请到邮箱中确认");
        assertEquals(ShNative.lookupString("secret2"), server.admin().password("ann@example.com"));
    }
}
