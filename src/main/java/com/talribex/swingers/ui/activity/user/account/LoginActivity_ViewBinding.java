/*
 * Binds the nickname and password fields and the login and find-password buttons of LoginActivity,
 * forwarding each debounced click together with the clicked view. unbind nulls the fields,
 * detaches both listeners and throws if it runs twice.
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
import com.talribex.swingers.ui.widget.ClearableEditText;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View loginView;

    private View findPasswordView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException when edt_nickname is absent or is not a ClearableEditText,
        // so a bound field is never null before unbind.
        target.mEdtNickname = Utils.findRequiredViewAsType(source, R.id.edt_nickname, "field 'mEdtNickname'", ClearableEditText.class);
        target.mEdtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'mEdtPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'onLoginClick'");
        loginView = view;
        // Debounced so that a double tap on login sends only one login request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginClick(p0);
            }
        });
        // btn_find_password has no field on the target. findPasswordView keeps it only so unbind
        // can detach the listener.
        view = Utils.findRequiredView(source, R.id.btn_find_password, "method 'onFindPasswordClick'");
        findPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFindPasswordClick(p0);
            }
        });
    }

    /**
     * target is nulled before clearing, so a second call fails the null check. Removing the
     * listeners drops the activity reference that the anonymous listeners capture.
     */
    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEdtNickname = null;
        target.mEdtPassword = null;

        loginView.setOnClickListener(null);
        loginView = null;
        findPasswordView.setOnClickListener(null);
        findPasswordView = null;
    }
}
