/*
 * Changes the account password: the user types the old and new password and taps done. onSaveClick
 * trims both, validates them and calls ModifyPasswordPresenter.modifyPassword. The presenter
 * reports back through onChangeDone or onChangeFailed. Validation failures arrive as
 * ValidationException and are shown in a message dialog.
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
import com.talribex.swingers.presenter.ModifyPasswordPresenter;
import com.talribex.swingers.presenter.view.ChangeResultView;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.UserChecks;

public class ModifyPasswordActivity extends BaseActivity implements ChangeResultView {
    @BindView(R.id.edt_old_password) EditText mEdtOldPassword;
    @BindView(R.id.edt_new_password) EditText mEdtNewPassword;
    @BindView(R.id.tv_done) TextView mTvDone;

    /**
     * Created in createPresenter; onSaveClick relies on it being set by then.
     */
    private ModifyPasswordPresenter presenter;

    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_modify_password, parent, false);
    }

    @Override
    protected View createOverlayView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Supplies the network-error overlay view that the base activity can show over the
        // content.
        return inflater.inflate(R.layout.view_overlay_network_error, parent, false);
    }

    @Override
    protected BasePresenter createPresenter() {
        this.presenter = new ModifyPasswordPresenter();
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.modify_password);
        TextViewUtils.setTextRes(mTvDone, R.string.done);
    }

    @OnClick(R.id.tv_done)
    void onSaveClick() {
        String oldPassword = TextViewUtils.getTrimmedText(mEdtOldPassword);
        String newPassword = TextViewUtils.getTrimmedText(mEdtNewPassword);

        try {
            // The presenter is called only when validation returns true.
            if (validateInput(oldPassword, newPassword)) {
                presenter.modifyPassword(oldPassword, newPassword);
            }
        } catch (ValidationException e) {
            self();
            DialogUtil.showMessageDialog(this, e.getMessage());
        }
    }

    private boolean validateInput(String old, String password) throws ValidationException {
        // An empty old password fails first, before any comparison.
        if (TextUtils.isEmpty(old)) {
            throw new ValidationException(ResUtil.getString(R.string.error_old_password_missing));
        }
        // Comparison ignores case, so "Secret1" to "secret1" counts as no change and is refused.
        if (old != null && old.equalsIgnoreCase(password)) {
            throw new ValidationException(ResUtil.getString(R.string.message_password_no_change));
        }

        // Runs the shared non-empty check on both fields; the new password is checked only here.
        return UserChecks.requireNonEmptyField(old)
                && UserChecks.requireNonEmptyField(password);
    }

    @Override
    public void onChangeDone(HttpResponse response) {
        showResponseMessage(response);
        showToastById(R.string.tip_email_confirm);
    }

    @Override
    public void onChangeFailed(HttpResponse response) {
        // A failed change shows the server's error, with error_unknown_occured as the fallback
        // text.
        showResponseError(response, R.string.error_unknown_occured);
    }
}
