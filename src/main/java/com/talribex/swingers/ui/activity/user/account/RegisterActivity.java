/*
 * Drives email sign-up: the user requests an email code, fills in password, email and code, and
 * submits them through registerPresenter.login. Two presenters share the screen. registerPresenter
 * comes from createPresenter and handles the update check and the submit. A VerifyCodePresenter is
 * created on the first code request, released in onDestroy, and sends codes. Both presenters
 * report back through the LoginView and VerifyCodeView callbacks on this activity. Storage and
 * phone-state permissions are checked on entry and before each submit; once they are held the
 * update check runs, and a large enough version gap opens an update dialog.
 */
package com.talribex.swingers.ui.activity.user.account;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.exception.ValidationException;
import com.talribex.swingers.presenter.LoginPresenter;
import com.talribex.swingers.presenter.VerifyCodePresenter;
import com.talribex.swingers.presenter.SessionPresenter;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.view.LoginView;
import com.talribex.swingers.presenter.view.VerifyCodeView;
import com.talribex.swingers.model.response.GetVerifyCodeResponse;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.LoginResponse;
import com.talribex.swingers.model.response.UpdateResponse;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.ui.widget.TimerButton;
import com.talribex.swingers.util.EasyPermissions;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.Analytics;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.UserChecks;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.ActivityStack;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.WebUrls;

import java.util.List;

public class RegisterActivity extends BaseActivity implements LoginView, VerifyCodeView, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.edt_password) EditText mEdtPassword;
    @BindView(R.id.edt_email) EditText mEdtEmail;
    @BindView(R.id.tv_policy) TextView mTvPolicy;
    @BindView(R.id.edt_verify_code) EditText mEdtVerifyCode;
    @BindView(R.id.btn_get_verify_code) TimerButton mBtnGetVerifyCode;

    private VerifyCodePresenter verifyCodePresenter;
    /**
     * Same object that createPresenter returns; onCreate, onRegisterClick and onPermissionsGranted
     * call checkUpdate or login on it directly through this typed reference.
     */
    private LoginPresenter registerPresenter;

    /**
     * Checked as a set: hasPermissions needs all three, so one missing permission triggers a new
     * request with the storage rationale string and request code 11.
     */
    private final String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    @Override protected BasePresenter createPresenter() {
        // The assignment is a side effect: the caller of createPresenter gets the presenter, and
        // this class keeps a typed reference to the same instance.
        return registerPresenter = new LoginPresenter();
    }

    @Override protected View createContentLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_register, container, false);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_login);

        setupPolicyText();
        Analytics.onEvent(this, "regist_in");

        // 每次进入注册页面都需要检查权限、检查更新
        if (EasyPermissions.hasPermissions(this, permissions)) {
            // With permissions already held the update check runs at once; otherwise it waits
            // until onPermissionsGranted.
            registerPresenter.checkUpdate();
        } else {
            EasyPermissions.requestPermissions(this, ResUtil.getString(R.string.msg_rationale_sdcard), 11, permissions);
        }

        // startCountDown is called again only when the button already reports a countdown in
        // progress at creation.
        if (mBtnGetVerifyCode.isCountingDown()) {
            mBtnGetVerifyCode.startCountDown();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The presenter is released before the reference is dropped; the null check covers the
        // case where no code was ever requested.
        if (verifyCodePresenter != null) {
            verifyCodePresenter.release();
            verifyCodePresenter = null;
        }
    }

    /**
     * On API 26 and later the light navigation-bar flag is ORed into the current visibility flags
     * so flags already set are kept, and the bar takes the window background color; below API 26
     * nothing changes.
     */
    @Override protected void applyNavigationBarStyle(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int vis = window.getDecorView().getSystemUiVisibility();
            // 虚拟按键亮色显示
            window.getDecorView().setSystemUiVisibility(vis | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            window.setNavigationBarColor(ResUtil.getColor(this, R.color.colorWindowBackground));
        }
    }

    /**
     * Restores the trimmed password and email saved under "psw" and "email"; the verification code
     * field is not restored here.
     */
    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mEdtPassword.setText(savedInstanceState.getString("psw"));
        mEdtEmail.setText(savedInstanceState.getString("email"));
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Values are trimmed before saving, so leading or trailing spaces do not survive
        // recreation.
        outState.putString("psw", TextViewUtils.getTrimmedText(mEdtPassword));
        outState.putString("email", TextViewUtils.getTrimmedText(mEdtEmail));
    }

    @OnClick(R.id.btn_get_verify_code)
    public void onGetVerifyCodeClick(View view) {
        String email = TextViewUtils.getTrimmedText(mEdtEmail);
        try {
            // A ValidationException from the email check skips the send and toasts its message; on
            // success the countdown starts before the request goes out.
            if (UserChecks.requireValidInput(email)) {
                mBtnGetVerifyCode.startCountDown();
                // Created on the first request and reused for later ones, with this activity as
                // the view that receives the sent and failed callbacks.
                if (verifyCodePresenter == null) {
                    verifyCodePresenter = new VerifyCodePresenter();
                    verifyCodePresenter.setView(this);
                }
                verifyCodePresenter.sendVerifyCode(this, email, "reg");
            }
        } catch (ValidationException e) {
            showToast(e.getMessage());
        }
    }

    @OnClick(R.id.btn_register) public void onRegisterClick(View view) {
        // Submitting needs the same permission set as entry; without it the request is shown again
        // and nothing is submitted.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            String psw = TextViewUtils.getTrimmedText(mEdtPassword);
            String email = TextViewUtils.getTrimmedText(mEdtEmail);
            String emailCode = TextViewUtils.getTrimmedText(mEdtVerifyCode);
            if (validateInput(psw, email, emailCode)) {
                // Email, code and password go to login in that order; the result comes back
                // through onLoginSuccess or onLoginError.
                registerPresenter.login(email, emailCode, psw);
            }
            // Logged on every submit attempt made with permissions held, whether or not validation
            // passed.
            Analytics.onEvent(this, "regist_commit");
        } else {
            EasyPermissions.requestPermissions(this, ResUtil.getString(R.string.msg_rationale_sdcard), 11, permissions);
        }
    }

    @Override public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (registerPresenter != null) {
            // Runs the update check that onCreate deferred while permissions were missing.
            registerPresenter.checkUpdate();
        }
    }

    @Override public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Some permissions have been denied
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(this,
                ResUtil.getString(R.string.msg_rationale_sdcard),
                R.string.action_yes, R.string.action_no, null, perms);
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result with this activity as the callback receiver, which is how
        // onPermissionsGranted and onPermissionsDenied are reached.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onProfileUpdated(UpdateResponse response) {
        // 检查版本
        int versionCodeDiff = response.getVersionCode() - AppUtils.getVersionCode(this);
        // The dialog opens only when the server version code is more than 100 above the installed
        // one: server 250 against installed 120 gives 130 and shows it, while 200 against 120
        // gives 80 and does not; an equal or older version gives zero or less.
        if (versionCodeDiff > 100) {
            DialogUtil.showUpdateDialog(this, response);
        }
    }

    @Override
    public void onReload() {

    }

    @Override
    public void onLoginSuccess(LoginResponse response) {
        String msg = response.getMsg();
        // A null or empty server message falls back to the complete-profile string.
        if (TextUtils.isEmpty(msg)) {
            msg = ResUtil.getString(R.string.msg_need_complete_profile);
        }
        DialogUtil.showMessageDialog(RegisterActivity.this, msg, new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Runs only when the user dismisses the dialog: the other activities on the stack
                // are closed, lastLoginTime is set to now, home is opened, and this screen
                // finishes last.
                ActivityStack.getInstance().finishAllExceptTop();
                SessionPresenter.lastLoginTime = System.currentTimeMillis();
                IntentUtils.openHome(self());
                Analytics.onEvent(self(), "regist_success");
                finish();
            }
        }, false);
    }

    @Override
    public void onLoginError(HttpResponse response) {
        // Passes the response and the login-error string id to the shared error display, then logs
        // a failed-registration event.
        showResponseError(response, R.string.msg_login_error);
        Analytics.onEvent(this, "regist_error");
    }

    @Override
    public void onRegisterFailed(HttpResponse response) {
        // 不需要使用
    }

    @Override
    public void onLogout(String reason) {
        // 注册页面不需要处理
    }

    @Override
    public void onVerifyCodeSent(GetVerifyCodeResponse response, String email) {
        // When the response carries the email code it is filled into the field directly; otherwise
        // the server message is toasted.
        if (TextUtils.isEmpty(response.getEmail_code())) {
            showToast(response.getMsg());
        } else {
            mEdtVerifyCode.setText(response.getEmail_code());
        }
    }

    @Override
    public void onVerifyCodeFailed(GetVerifyCodeResponse response, String email) {
        // Uses the same error display as login failures, with the verify-code failure string id.
        showResponseError(response, R.string.msg_get_verify_code_fail);
    }

    /**
     * Returns true only when the password, email and code checks all pass.
     */
    private boolean validateInput(String psw, String email, String emailCode) {
        try {
            // 三项都校验，不短路
            boolean pswValid = UserChecks.requireNonEmptyField(psw);
            boolean emailValid = UserChecks.requireValidInput(email);
            boolean codeValid = UserChecks.requireNonEmpty(emailCode);
            return pswValid && emailValid && codeValid;
        } catch (ValidationException e) {
            showToast(e.getMessage());
            return false;
        }
    }

    /**
     * Makes two trailing ranges of the policy string clickable, each opening a web view at its
     * policy URL and drawn in the accent color without underline.
     */
    private void setupPolicyText() {
        String policyText = ResUtil.getString(R.string.policy);
        ClickableSpan serviceSpan = new ClickableSpan() {
            @Override public void onClick(View widget) {
                IntentUtils.openWebView(RegisterActivity.this, WebUrls.getServicePolicyUrl());
            }

            @Override public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.colorAccent));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override public void onClick(View widget) {
                IntentUtils.openWebView(RegisterActivity.this, WebUrls.getPrivacyPolicyUrl());
            }

            @Override public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.colorAccent));
                ds.setUnderlineText(false);
            }
        };

        SpannableString spannableString = new SpannableString(policyText);
        // Ranges are counted from the end, so the link words must sit in these positions. For a
        // 40-character text the service link covers indices 27 to 32 and the privacy link 34 to
        // 39, leaving index 33 unlinked. A text shorter than 13 characters gives a negative start,
        // and setSpan throws.
        spannableString.setSpan(serviceSpan, spannableString.length() - 13,
                spannableString.length() - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpan, spannableString.length() - 6,
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvPolicy.setLinksClickable(true);
        // LinkMovementMethod routes touches to the ClickableSpans; without it the spans are drawn
        // but do not respond to taps.
        mTvPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        mTvPolicy.setText(spannableString);
    }
}
