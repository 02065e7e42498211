/*
 * Drives a password reset screen: the user enters an email, requests a verification code, then
 * submits email, code and a new password. Requesting a code starts the timer button's countdown
 * and sends through a lazily created VerifyCodePresenter, whose callbacks either fill in the code
 * or show an alert. Submitting validates all three fields and hands them to the BindPresenter made
 * in createPresenter. onDestroy releases the code presenter.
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
import com.talribex.swingers.presenter.BindPresenter;
import com.talribex.swingers.presenter.VerifyCodePresenter;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.view.FavoriteView;
import com.talribex.swingers.presenter.view.VerifyCodeView;
import com.talribex.swingers.model.response.GetVerifyCodeResponse;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.ui.widget.TimerButton;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.UserChecks;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.analytics.AnalyticsUtil;

public class FindPasswordActivity extends BaseActivity implements FavoriteView, VerifyCodeView {

    @BindView(R.id.edt_email)
    EditText mEdtEmail;

    @BindView(R.id.edt_verify_code)
    EditText mEdtVerifyCode;

    @BindView(R.id.edt_new_password)
    EditText mEdtNewPassword;

    @BindView(R.id.btn_get_verify_code)
    TimerButton mBtnGetVerifyCode;

    /**
     * The screen's main presenter, created in createPresenter and used for the final submit.
     */
    private BindPresenter presenter;

    /**
     * Null until the first code request, and null again after onDestroy releases it.
     */
    private VerifyCodePresenter codeSender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.LOC_OPER_MODIFY_PASSWORD);
        // startCountDown is called only when the button already reports it is counting down. An
        // idle button stays idle until a code is requested.
        if (mBtnGetVerifyCode.isCountingDown()) {
            mBtnGetVerifyCode.startCountDown();
        }

    }


    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_find_password, container, false);
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new BindPresenter();
        return presenter;
    }

    /**
     * The countdown starts before the request is sent, so the timer runs even if the send later
     * fails. An invalid email throws ValidationException, its message is shown, and nothing is
     * sent. A false return without a throw also sends nothing.
     */
    @OnClick(R.id.btn_get_verify_code)
    public void onGetVerifyCodeClick(View view) {
        String email = TextViewUtils.getTrimmedText(mEdtEmail);
        try {
            if (UserChecks.requireValidInput(email)) {
                mBtnGetVerifyCode.startCountDown();
                // Created on the first request and reused for later ones, with this activity set
                // as its view so the results come back to onVerifyCodeSent or onVerifyCodeFailed.
                if (codeSender == null) {
                    codeSender = new VerifyCodePresenter();
                    codeSender.setView(this);
                }
                codeSender.sendVerifyCode(this, email, "reset_pwd");
            }
        } catch (ValidationException e) {
            showAlert(e.getMessage());
        }
    }

    /**
     * The trimmed values are validated first. Only when all checks pass is the submit sent and
     * reset_pwd_commit logged, so an invalid form logs nothing.
     */
    @OnClick(R.id.btn_find_confirm)
    public void onFindConfirmClick(View view) {
        String email = TextViewUtils.getTrimmedText(mEdtEmail);
        String verifyCode = TextViewUtils.getTrimmedText(mEdtVerifyCode);
        String newPassword = TextViewUtils.getTrimmedText(mEdtNewPassword);
        if (validateInputs(newPassword, email, verifyCode)) {
            presenter.bindThirdParty(email, verifyCode, newPassword);
            AnalyticsUtil.logEvent(this, "reset_pwd_commit");
        }
    }

    /**
     * The checks run in order: password, then email, then code. A check that throws skips the
     * remaining checks. A check that returns false without throwing yields false with no alert.
     */
    private boolean validateInputs(String newPassword, String email, String verifyCode) {
        try {
            // every check runs, so the first failing one raises its message
            boolean passwordValid = UserChecks.requireNonEmptyField(newPassword);
            boolean emailValid = UserChecks.requireValidInput(email);
            boolean codeValid = UserChecks.requireNonEmpty(verifyCode);
            return passwordValid && emailValid && codeValid;

        } catch (ValidationException e) {
            showAlert(e.getMessage());
            return false;
        }
    }

    /**
     * Reports a failed reset submit using the reset-failed string.
     */
    @Override
    public void onFavoriteFailed(HttpResponse error) {
        showResponseError(error, R.string.reset_password_failed);
    }

    /**
     * An empty or null email code means no code came back, so the response message is shown
     * instead. Otherwise the code is written straight into the field: a response carrying 1234
     * fills mEdtVerifyCode with 1234 and shows no alert.
     */
    @Override
    public void onVerifyCodeSent(GetVerifyCodeResponse userBindEmailResponse, String verifyCodeType) {
        if (TextUtils.isEmpty(userBindEmailResponse.getEmail_code())) {
            showAlert(userBindEmailResponse.getMsg());
        } else {
            mEdtVerifyCode.setText(userBindEmailResponse.getEmail_code());
        }
    }

    @Override
    public void onVerifyCodeFailed(GetVerifyCodeResponse error, String verifyCodeType) {
        showResponseError(error, R.string.error_unknown_occured);
    }


    @Override
    public void onCancelFavoriteFailed(HttpResponse error) {
        showResponseError(error, R.string.error_unknown_occured);
    }

    /**
     * Left empty: this screen takes no action on reload.
     */
    @Override
    public void onReload() {

    }

    @Override
    public void onLogout(String status) {

    }

    /**
     * super runs first. Releasing and nulling codeSender afterwards detaches it from the finished
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (codeSender != null) {
            codeSender.release();
            codeSender = null;
        }
    }

    /**
     * Runs only on API 26 and later. The light navigation bar flag is ORed into the existing flags
     * so other system UI flags stay set, and then the default navigation bar color is applied.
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
