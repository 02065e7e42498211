/*
 * Changes the account email in two steps: request a verification code for the new address, then
 * submit password, email and code. onGetVerifyCodeClick checks the email, starts the TimerButton
 * countdown and sends the request through a lazily created VerifyCodePresenter. Its answer arrives
 * in onVerifyCodeSent or onVerifyCodeFailed. onSaveClick validates all three fields and hands them
 * to ModifyEmailPresenter. That presenter reports back through onAcceptResult or onRejectResult. A
 * failed check surfaces as a ValidationException whose message is shown to the user.
 */
package com.talribex.swingers.ui.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.exception.ValidationException;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.ModifyEmailPresenter;
import com.talribex.swingers.presenter.VerifyCodePresenter;
import com.talribex.swingers.presenter.view.SubmitResultView;
import com.talribex.swingers.presenter.view.VerifyCodeView;
import com.talribex.swingers.model.response.GetVerifyCodeResponse;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.ui.widget.TimerButton;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.UserChecks;
import com.talribex.swingers.util.UserManager;

public class ModifyEmailActivity extends BaseActivity implements SubmitResultView, VerifyCodeView {
    @BindView(R.id.edt_password) EditText mEdtPassword;
    @BindView(R.id.edt_email) EditText mEdtEmail;
    @BindView(R.id.tv_done) TextView mTvDone;
    @BindView(R.id.edt_verify_code) EditText mEdtVerifyCode;
    @BindView(R.id.btn_get_verify_code) TimerButton mBtnGetVerifyCode;

    /**
     * Created in createPresenter and returned to BaseActivity, which is expected to own its
     * lifecycle.
     */
    private ModifyEmailPresenter presenter;
    /**
     * Created on the first code request only; since BaseActivity never sees it, onDestroy releases
     * it here.
     */
    private VerifyCodePresenter codePresenter;

    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_modify_email, parent, false);
    }

    @Override
    protected View createOverlayView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Supplies the network-error overlay view that the base activity can show over the
        // content.
        return inflater.inflate(R.layout.view_overlay_network_error, parent, false);
    }

    @Override
    protected BasePresenter createPresenter() {
        this.presenter = new ModifyEmailPresenter();
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.modify_email);
        TextViewUtils.setTextRes(mTvDone, R.string.done);

        // Restarts the countdown when the button already reports one in progress.
        if (mBtnGetVerifyCode.isCountingDown()) {
            mBtnGetVerifyCode.startCountDown();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no code was ever requested; it is set back to null after release.
        if (codePresenter != null) {
            codePresenter.onDestroy();
            codePresenter = null;
        }
    }

    @OnClick(R.id.btn_get_verify_code)
    public void onGetVerifyCodeClick(View v) {
        String email = TextViewUtils.getTrimmedText(mEdtEmail);
        try {
            // The countdown and the request happen only when the check returns true; a
            // ValidationException from it is shown as an alert below.
            if (UserChecks.requireValidInput(email)) {
                mBtnGetVerifyCode.startCountDown();

                if (codePresenter == null) {
                    codePresenter = new VerifyCodePresenter();
                    codePresenter.setView(this);
                }
                // The "reset_email" value is sent with the request alongside the address.
                codePresenter.sendVerifyCode(this, email, "reset_email");
            }

        } catch (ValidationException e) {
            showAlert(e.getMessage());
        }
    }

    @OnClick(R.id.tv_done)
    void onSaveClick() {
        String password = TextViewUtils.getTrimmedText(mEdtPassword);
        String email = TextViewUtils.getTrimmedText(mEdtEmail);
        String code = TextViewUtils.getTrimmedText(mEdtVerifyCode);

        try {
            // The presenter is called only when every check passes; a thrown check goes to the
            // dialog instead.
            if (validateInput(password, email, code)) {
                presenter.modifyEmail(email, code, password);
            }
        } catch (ValidationException e) {
            self();
            DialogUtil.showMessageDialog(this, e.getMessage());
        }
    }

    private boolean validateInput(String password, String email, String code) throws ValidationException {
        // Expects a logged-in user; the address is compared with the one stored on that user.
        String currentEmail = UserManager.getInstance().getCurrentUser().email;
        if (currentEmail != null && currentEmail.equalsIgnoreCase(email)) {
            throw new ValidationException(ResUtil.getString(R.string.message_no_change));
        }

        // Checks run in order email, code, password and stop at the first that fails or throws.
        return UserChecks.requireValidInput(email)
                && UserChecks.requireNonEmpty(code)
                && UserChecks.requireNonEmptyField(password);
    }

    @Override
    public void onVerifyCodeSent(GetVerifyCodeResponse response, String emailOrNumber) {
        // When the response carries an email_code it is filled into the code field; otherwise the
        // server message is shown.
        if (TextUtils.isEmpty(response.getEmail_code())) {
            showAlert(response.getMsg());
        } else {
            mEdtVerifyCode.setText(response.getEmail_code());
        }
    }

    @Override
    public void onVerifyCodeFailed(GetVerifyCodeResponse response, String emailOrNumber) {
        showResponseError(response, R.string.message_failed_send_verify_code);
    }

    @Override
    public void onRejectResult(HttpResponse response) {
        showResponseError(response, R.string.error_unknown_occured);
    }

    @Override
    public void onAcceptResult(HttpResponse response) {
        showResponseMessage(response);
        showToastById(R.string.tip_email_confirm);
        // Updates the locally cached user with the trimmed field text so later screens show the
        // new address.
        UserManager.getInstance().getCurrentUser().email = TextViewUtils.getTrimmedText(mEdtEmail);
    }
}
