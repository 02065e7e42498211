/*
 * Opens the register screen with a user already on the server and a release published. It checks
 * the policy links, the permission answers, the update offer and each input refusal before any
 * account is made. A wrong code leaves no new user on the server.
 */
package com.talribex.swingers.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.user.account.RegisterActivity;
import com.talribex.swingers.ui.activity.user.account.WelcomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterRulesTest extends WithServer {

    /**
     * The three permissions answered in each reply to the screen's request.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @Test
    public void policyLinksPermissionsUpdateOfferAndInputMistakesFollowTheScreensRules() {
        server.admin().createUser("ann@example.com", "x", "Ann");
        // This published release is the update the screen offers as 2.0 once permissions are
        // granted.
        server.admin().publishRelease(102, 102, "2.0", "", "http://127.0.0.1/app-2.0.apk");
        AppDriver.pointAt(server.getBaseUrl());
        AppDriver driver = new AppDriver();
        driver.launch();
        RegisterActivity register = Screens.open(driver, driver.until(WelcomeActivity.class, 10000),
                R.id.btn_register, RegisterActivity.class);

        // The policy line links the service and privacy pages into the app's web view.
        TextView policy = register.findViewById(R.id.tv_policy);
        // Clicking every link starts one web activity each. Each getNextStartedActivity call takes
        // the next started one, so the privacy page is expected before the service page.
        for (ClickableSpan link : ((Spanned) policy.getText()).getSpans(0, policy.length(), ClickableSpan.class)) {
            link.onClick(policy);
        }
        assertTrue(shadowOf(register).getNextStartedActivity().getStringExtra("url").endsWith("privite_policy.html"));
        assertTrue(shadowOf(register).getNextStartedActivity().getStringExtra("url").endsWith("service_policy.html"));

        // Refused for good: the rationale offers the app's settings, and registering asks again.
        Screens.answerPermissions(register, false, PERMISSIONS);
        assertEquals("需要存储权限才能保存图片", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());
        Screens.dismissDialogs();
        Screens.tap(register, R.id.btn_register);
        // Registering after a refusal for good shows no toast, but asks for permissions again with
        // request code 11, the code answerPermissions replies on.
        assertNull(ShadowToast.getLatestToast());
        assertEquals(11, shadowOf(register).getLastRequestedPermission().requestCode);
        // Granted: the screen checks for an update, offered when 100 versions behind.
        Screens.answerPermissions(register, true, PERMISSIONS);
        assertEquals("发现新版本 2.0", Screens.dialogText(R.id.title));
        Screens.dismissDialogs();

        Screens.tap(register, R.id.btn_register);
        Screens.awaitToast("内容不能为空");
        Screens.type(register, R.id.edt_password, "secret2");
        // An address with Chinese characters in it is refused with the same toast from both the
        // register and the get-code buttons.
        Screens.type(register, R.id.edt_email, "鲍勃@example.com");
        Screens.tap(register, R.id.btn_register);
        Screens.awaitToast("包含不允许的字符");
        Screens.tap(register, R.id.btn_get_verify_code);
        Screens.awaitToast("包含不允许的字符");

        // The address of the user created at the start is refused when a code is asked for it.
        Screens.type(register, R.id.edt_email, "ann@example.com");
        Screens.tap(register, R.id.btn_get_verify_code);
        assertEquals("该邮箱已被注册", Screens.dialogMessage());
        Screens.dismissDialogs();

        Screens.type(register, R.id.edt_email, "bob@example.com");
        // A hand-typed code the server never mailed is refused, and no account is created.
        Screens.type(register, R.id.edt_verify_code, "000000");
        Screens.tap(register, R.id.btn_register);
        assertEquals("验证码错误", Screens.dialogMessage());
        assertNull(server.admin().userByEmail("bob@example.com"));
    }
}
