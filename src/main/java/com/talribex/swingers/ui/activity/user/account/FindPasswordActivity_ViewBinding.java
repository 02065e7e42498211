/*
 * Binds three EditText fields, the timer button and two click handlers of FindPasswordActivity,
 * then clears them in unbind. The verify-code button is looked up straight into getVerifyCodeView
 * and then cast for the field, so one instance serves both roles. Each handler receives the
 * clicked view.
 */
package com.talribex.swingers.ui.activity.user.account;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.widget.TimerButton;

public class FindPasswordActivity_ViewBinding implements Unbinder {
    private FindPasswordActivity target;

    private View getVerifyCodeView;

    private View findConfirmView;

    @UiThread
    public FindPasswordActivity_ViewBinding(FindPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.mEdtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'mEdtEmail'", EditText.class);
        target.mEdtVerifyCode = Utils.findRequiredViewAsType(source, R.id.edt_verify_code, "field 'mEdtVerifyCode'", EditText.class);
        target.mEdtNewPassword = Utils.findRequiredViewAsType(source, R.id.edt_new_password, "field 'mEdtNewPassword'", EditText.class);
        // Looked up once as a plain View. castView then throws if btn_get_verify_code is anything
        // other than a TimerButton.
        getVerifyCodeView = Utils.findRequiredView(source, R.id.btn_get_verify_code, "field 'mBtnGetVerifyCode' and method 'onGetVerifyCodeClick'");
        target.mBtnGetVerifyCode = Utils.castView(getVerifyCodeView, R.id.btn_get_verify_code, "field 'mBtnGetVerifyCode'", TimerButton.class);
        // Debouncing keeps a fast double tap from starting the countdown twice and sending two
        // code requests.
        getVerifyCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view, passed on as the handler's view argument.
                target.onGetVerifyCodeClick(p0);
            }
        });
        // btn_find_confirm has no field on the target. findConfirmView keeps it only so unbind can
        // detach its listener.
        view = Utils.findRequiredView(source, R.id.btn_find_confirm, "method 'onFindConfirmClick'");
        findConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFindConfirmClick(p0);
            }
        });
    }

    /**
     * The first call clears the fields and listeners and nulls target. Any later call throws
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        FindPasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEdtEmail = null;
        target.mEdtVerifyCode = null;
        target.mEdtNewPassword = null;
        target.mBtnGetVerifyCode = null;

        getVerifyCodeView.setOnClickListener(null);
        getVerifyCodeView = null;
        findConfirmView.setOnClickListener(null);
        findConfirmView = null;
    }
}
