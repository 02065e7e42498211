/*
 * Logs in and opens the email change screen from account safety. An address that differs only in
 * letter case counts as unchanged. A new address with its mailed code and the password is saved on
 * the server. A wrong code is refused without changing the server or the address the account
 * screen shows.
 */
package com.talribex.swingers.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.setting.AccountSafeActivity;
import com.talribex.swingers.ui.activity.setting.ModifyEmailActivity;

import org.junit.Test;

public class ModifyEmailTest extends WithServer {

    @Test
    public void changesTheEmailWithTheCodeMailedToTheNewOne() {
        AppDriver driver = new AppDriver();
        AccountSafeActivity safe = Screens.open(driver, Screens.settings(driver,
                driver.login(server, "ann@example.com", "secret1", "Ann")), R.id.account_safe_layout,
                AccountSafeActivity.class);
        ModifyEmailActivity modify = Screens.open(driver, safe, R.id.layout_email, ModifyEmailActivity.class);

        Screens.type(modify, R.id.edt_email, "ANN@example.com");
        Screens.tap(modify, R.id.tv_done);
        assertEquals("内容没有修改", Screens.dialogMessage());
        Screens.dismissDialogs();

        Screens.type(modify, R.id.edt_email, "ann@example.org");
        Screens.tap(modify, R.id.btn_get_verify_code);
        EditText code = modify.findViewById(R.id.edt_verify_code);
        AppDriver.await(() -> code.length() > 0, 10000);
        Screens.type(modify, R.id.edt_password, "secret1");
        Screens.tap(modify, R.id.tv_done);
        // awaitToast waits for both toasts and then clears them, so later toast checks start from
        // nothing.
        Screens.awaitToast("邮箱修改成功", "请到邮箱中确认");
        assertEquals("Ann", server.admin().userByEmail("ann@example.org").nickname);

        // A code that doesn't match: the server's refusal; the phone keeps the new address.
        Screens.type(modify, R.id.edt_email, "ann@example.net");
        // Typing the code by hand skips the get-code button, so the server receives a code it
        // never mailed.
        Screens.type(modify, R.id.edt_verify_code, "000000");
        Screens.tap(modify, R.id.tv_done);
        assertEquals("验证码错误", Screens.dialogMessage());
        assertNull(server.admin().userByEmail("ann@example.net"));
        Screens.dismissDialogs();
        modify.onBackPressed();
        assertTrue(AppDriver.visibleTexts(driver.until(AccountSafeActivity.class, 5000)).contains("ann@example.org"));
    }
}
