/*
 * Starts logged out, opens registration, grants its permissions, gets the mailed code filled in
 * automatically, and registers. The app asks for the profile to be completed and goes home once
 * that is confirmed. The server and the current user then hold the new account.
 */
package com.talribex.swingers.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.user.account.RegisterActivity;
import com.talribex.swingers.ui.activity.user.account.WelcomeActivity;
import com.talribex.swingers.util.ShNative;
import com.talribex.swingers.util.UserManager;

import org.junit.Test;

public class RegisterTest extends WithServer {

    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @Test
    public void registersWithTheMailedCodeAndOpensHome() {
        AppDriver.pointAt(server.getBaseUrl());
        AppDriver driver = new AppDriver();
        driver.launch();
        RegisterActivity register = Screens.open(driver, driver.until(WelcomeActivity.class, 10000),
                R.id.btn_register, RegisterActivity.class);
        // The screen asks for its permissions on entry; the user grants them.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(register).getLastRequestedPermission().requestedPermissions[2]);
        Screens.answerPermissions(register, true, PERMISSIONS);

        Screens.type(register, R.id.edt_email, "bob@example.com");
        Screens.tap(register, R.id.btn_get_verify_code);
        EditText code = register.findViewById(R.id.edt_verify_code);
        AppDriver.await(() -> code.length() > 0, 10000);
        // The filled code must match exactly the one the server issued for registering this
        // address.
        assertEquals(server.admin().emailCode("reg", "bob@example.com"), code.getText().toString());
        Screens.type(register, R.id.edt_password, "secret2");
        Screens.tap(register, R.id.btn_register);

        assertEquals("请先完善个人资料", Screens.dialogMessage());
        Screens.tapDialog(R.id.btn_confirm);
        driver.until(HomeActivity.class, 10000);
        // The stored password is compared in the ShNative.lookupString form the server keeps.
        assertEquals(ShNative.lookupString("secret2"), server.admin().password("bob@example.com"));
        assertEquals("bob@example.com", UserManager.getInstance().getCurrentUser().email);
    }
}
