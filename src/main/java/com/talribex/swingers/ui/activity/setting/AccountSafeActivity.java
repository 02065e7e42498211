/*
 * Account security menu showing the current user's email, with rows that open the email and
 * password change screens. The email is re-read from UserManager on every resume, so returning
 * from the email change screen shows whatever the current user now holds. Its presenter is an
 * EmptyPresenter.
 */
package com.talribex.swingers.ui.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.EmptyPresenter;
import com.talribex.swingers.presenter.view.BaseView;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.UserManager;

public class AccountSafeActivity extends BaseActivity implements BaseView {
    @BindView(R.id.layout_email) View mEmailLayout;
    @BindView(R.id.tv_email) TextView mTvEmail;

    @OnClick(R.id.layout_email)
    void onEmailClick() {
        openActivity(ModifyEmailActivity.class);
    }

    @OnClick(R.id.layout_modify_password)
    void onModifyPasswordClick() {
        openActivity(ModifyPasswordActivity.class);
    }

    private EmptyPresenter emptyPresenter;

    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_account_safe, parent, false);
    }

    @Override
    protected BasePresenter createPresenter() {
        emptyPresenter = new EmptyPresenter();
        return emptyPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_account_safe);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshEmail();
    }

    private void refreshEmail() {
        // Requires getCurrentUser to return a user at this point.
        String email = UserManager.getInstance().getCurrentUser().email;
        getContext();
        // The color is set again on each refresh, so it stays text_label after any earlier change.
        mTvEmail.setTextColor(ResUtil.getColor(this, R.color.text_label));
        TextViewUtils.setText(mTvEmail, email);
    }
}
