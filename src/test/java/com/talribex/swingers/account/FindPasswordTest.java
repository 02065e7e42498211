/*
 * Creates a user on the server, starts the app logged out, and goes from welcome to login to
 * password recovery. An unregistered address is refused, a registered one gets a code the app
 * fills in by itself, and the reset stores the new password on the server.
 */
package com.talribex.swingers.account;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.user.account.FindPasswordActivity;
import com.talribex.swingers.ui.activity.user.account.LoginActivity;
import com.talribex.swingers.ui.activity.user.account.WelcomeActivity;
import com.talribex.swingers.util.ShNative;

import org.junit.Test;

public class FindPasswordTest extends WithServer {

    @Test
    public void resetsTheForgottenPasswordWithTheMailedCode() {
        // The server keeps passwords in the form ShNative.lookupString gives, so the user is
        // created in that form and later compared with it.
        server.admin().createUser("ann@example.com", ShNative.lookupString("secret1"), "Ann");
        AppDriver.pointAt(server.getBaseUrl());
        AppDriver driver = new AppDriver();
        driver.launch();
        LoginActivity login = Screens.open(driver, driver.until(WelcomeActivity.class, 10000),
                R.id.btn_login, LoginActivity.class);
        FindPasswordActivity find = Screens.open(driver, login, R.id.btn_find_password, FindPasswordActivity.class);

        Screens.type(find, R.id.edt_email, "nobody@example.com");
        Screens.tap(find, R.id.btn_get_verify_code);
        assertEquals("该邮箱未注册", Screens.dialogMessage());
        Screens.dismissDialogs();

        Screens.type(find, R.id.edt_email, "ann@example.com");
        Screens.tap(find, R.id.btn_get_verify_code);
        EditText code = find.findViewById(R.id.edt_verify_code);
        // The code field fills without any typing, so the test waits up to 10 s for it instead of
        // entering one.
        AppDriver.await(() -> code.length() > 0, 10000);
        Screens.tap(find, R.id.btn_find_confirm);
        assertEquals("内容不能为空", Screens.dialogMessage());
        Screens.dismissDialogs();
        Screens.type(find, R.id.edt_new_password, "secret2");
        Screens.tap(find, R.id.btn_find_confirm);

        assertEquals("密码已重置，请使用新密码登录", Screens.dialogMessage());
        assertEquals(ShNative.lookupString("secret2"), server.admin().password("ann@example.com"));
    }
}
