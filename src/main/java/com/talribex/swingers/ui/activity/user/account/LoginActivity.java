/*
 * Handles nickname and password login. onCreate prefills the nickname from the stored last user
 * name and wipes that stored name when the field is cleared. The login button validates both
 * trimmed fields and passes them to LoginPresenter2. Results come back through the LoginCheckView
 * callbacks: success opens home and finishes this screen, sometimes after a message dialog, while
 * failure shows the response error.
 */
package com.talribex.swingers.ui.activity.user.account;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.exception.ValidationException;
import com.talribex.swingers.presenter.SessionPresenter;
import com.talribex.swingers.presenter.LoginPresenter2;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.view.LoginCheckView;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.LoginResponse;
import com.talribex.swingers.provider.prefs.AppPrefs;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.ui.widget.ClearableEditText;
import com.talribex.swingers.util.ActivityStack;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.ViewUtils;
import com.talribex.swingers.util.analytics.AnalyticsUtil;

public class LoginActivity extends BaseActivity implements LoginCheckView {

    @BindView(R.id.edt_nickname)
    ClearableEditText mEdtNickname;

    @BindView(R.id.edt_password)
    EditText mEdtPassword;

    private LoginPresenter2 presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.login);

        String lastUserName = AppPrefs.getInstance().getUserName();
        ViewUtils.setTextOrHint(mEdtNickname, lastUserName);
        // The cursor goes to the end so typing continues after any prefilled name.
        ViewUtils.moveCursorToEnd(mEdtNickname);
        // Clearing the field also clears the saved name, so a later visit does not prefill the
        // cleared name.
        mEdtNickname.setOnTextClearListener(new ClearableEditText.OnTextClearListener() {
            @Override
            public void onTextClear() {
                AppPrefs.getInstance().setUserName("");
            }
        });
    }


    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_login, container, false);
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new LoginPresenter2();
        return presenter;
    }

    /**
     * Nothing is sent unless validateInputs passes.
     */
    @OnClick(R.id.btn_login)
    public void onLoginClick(View view) {
        String nickname = TextViewUtils.getTrimmedText(mEdtNickname);
        String password = TextViewUtils.getTrimmedText(mEdtPassword);
        if (validateInputs(nickname, password)) {
            presenter.login(nickname, password);
        }
    }

    @OnClick(R.id.btn_find_password)
    public void onFindPasswordClick(View view) {
        openActivity(FindPasswordActivity.class);
    }

    /**
     * Nickname is checked before password, so when both are empty only the nickname prompt
     * appears. Each failure is thrown and caught here so both share one dialog path, and the
     * method then returns false.
     */
    private boolean validateInputs(String nickname, String password) {
        try {
            if (TextUtils.isEmpty(nickname)) {
                throw new ValidationException(ResUtil.getString3(R.string.please_input_nickname));
            }

            if (TextUtils.isEmpty(password)) {
                throw new ValidationException(ResUtil.getString3(R.string.error_password_required));
            }
        } catch (ValidationException e) {
            DialogUtil.showAlertDialog(LoginActivity.this, getString(R.string.tip), e.getMessage(), null, true);
            return false;
        }

        return true;
    }

    /**
     * A non-empty msg is shown first, and the finish sequence waits until the dialog's button is
     * tapped. An empty or null msg runs the same sequence at once. The sequence trims the activity
     * stack, stamps SessionPresenter.lastLoginTime with the current time, opens home, logs
     * login_success and finishes this screen.
     */
    @Override
    public void onAutoLoginSuccess(final LoginResponse loginResponse) {
        String msg = loginResponse.getMsg();
        if (!TextUtils.isEmpty(msg)) {
            // LoginActivity.this is used inside the listener because there this refers to the
            // anonymous class.
            DialogUtil.showAlertDialog(LoginActivity.this, null, msg, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityStack.getInstance().finishAllExceptTop();
                    SessionPresenter.lastLoginTime = System.currentTimeMillis();
                    self();
                    IntentUtils.openHome(LoginActivity.this);
                    self();
                    AnalyticsUtil.logEvent(LoginActivity.this, "login_success");
                    LoginActivity.this.finish();
                }
            }, false);
        } else {
            ActivityStack.getInstance().finishAllExceptTop();
            SessionPresenter.lastLoginTime = System.currentTimeMillis();
            IntentUtils.openHome(LoginActivity.this);
            AnalyticsUtil.logEvent(LoginActivity.this, "login_success");
            LoginActivity.this.finish();
        }
    }

    /**
     * Shows the error from the response using the login-failed string.
     */
    @Override
    public void onAutoLoginFailed(HttpResponse error) {
        showResponseError(error, R.string.login_failed);
    }

    /**
     * Both callbacks are left empty: this screen takes no action on reload or logout.
     */
    @Override
    public void onReload() {

    }

    @Override
    public void onLogout(String status) {

    }

    /**
     * On API 26 and later, keeps the existing system UI flags, adds the light navigation bar flag
     * and sets the default navigation bar color. Older versions are left unchanged.
     */
    @Override
    protected void applyNavigationBarStyle(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            window.getDecorView().setSystemUiVisibility(systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            window.setNavigationBarColor(ResUtil.getColor(this, R.color.navigation_bar_default));
        }
    }
}
