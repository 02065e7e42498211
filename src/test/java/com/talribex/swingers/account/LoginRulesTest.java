/*
 * Starts logged out with one known user and checks each refusal on the login screen in turn: empty
 * nickname field, empty password, wrong password for a known account, and an unknown account.
 */
package com.talribex.swingers.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.user.account.LoginActivity;
import com.talribex.swingers.ui.activity.user.account.WelcomeActivity;
import com.talribex.swingers.util.ShNative;

import org.junit.Test;

public class LoginRulesTest extends WithServer {

    @Test
    public void emptyFieldsWrongPasswordAndUnknownAccountShowTheirMessages() {
        server.admin().createUser("ann@example.com", ShNative.lookupString("secret1"), "Ann");
        AppDriver.pointAt(server.getBaseUrl());
        AppDriver driver = new AppDriver();
        driver.launch();
        LoginActivity login = Screens.open(driver, driver.until(WelcomeActivity.class, 10000),
                R.id.btn_login, LoginActivity.class);

        Screens.tap(login, R.id.btn_login);
        assertEquals("请输入昵称", Screens.dialogMessage());
        Screens.dismissDialogs();
        // The field with the nickname id takes the email address as the account name.
        Screens.type(login, R.id.edt_nickname, "ann@example.com");
        Screens.tap(login, R.id.btn_login);
        assertEquals("请输入密码", Screens.dialogMessage());
        Screens.dismissDialogs();

        Screens.type(login, R.id.edt_password, "secret9");
        Screens.tap(login, R.id.btn_login);
        assertEquals("密码错误", Screens.dialogMessage());
        Screens.dismissDialogs();
        // Only the account changes here; the password field still holds secret9 from the previous
        // step.
        Screens.type(login, R.id.edt_nickname, "nobody@example.com");
        Screens.tap(login, R.id.btn_login);
        assertEquals("账号不存在", Screens.dialogMessage());
        // None of the refusals navigates away from the login screen.
        assertTrue(driver.current() instanceof LoginActivity);
    }
}
