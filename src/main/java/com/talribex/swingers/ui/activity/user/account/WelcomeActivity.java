/*
 * Entry screen with no presenter and no separate content layout. It inflates its whole layout as
 * the root view, fills in the styled app name and the contact line, and offers login and register
 * buttons that open the matching activities. Back finishes the whole task. Tapping the contact
 * line tries to open a chat with the fixed number; if that call returns false, the number is
 * copied to the clipboard and a toast says so.
 */
package com.talribex.swingers.ui.activity.user.account;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.util.AppLifecycle;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.AppUtils;

public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.tv_app_name) TextView mTvAppName;
    @BindView(R.id.tv_server_qq) TextView mTvServerQQ;

    @Override protected ViewGroup createRootView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Inflated without a parent because this layout is the root, which is why
        // createContentLayout returns null.
        return (ViewGroup) inflater.inflate(R.layout.activity_welcome, null);
    }

    @Override protected View createContentLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override protected BasePresenter createPresenter() {
        return null;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Html.fromHtml applies each font color tag, so the two parts, separated by a space,
        // render in different colors.
        mTvAppName.setText(Html.fromHtml("<font color=#2f8efb>\u5524</font> " + "<font color=#ff122b>\u5524</font>"));
        mTvServerQQ.setText(ResUtil.getFormattedString(R.string.server_qq, "123456789"));

    }

    @Override protected void applyNavigationBarStyle(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int vis = window.getDecorView().getSystemUiVisibility();
            // 虚拟按键亮色显示
            window.getDecorView().setSystemUiVisibility(vis
                            | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setNavigationBarColor(ResUtil.getColor(this, R.color.colorWindowBackground));
        }
    }

    @Override
    public void onBackPressed() {
        IntentUtils.finishTask(this);
    }

    @OnClick(R.id.btn_login) public void onLoginClick(View view) {
        openActivity(LoginActivity.class);
    }

    @OnClick(R.id.btn_register) public void onRegisterClick(View view) {
        openActivity(RegisterActivity.class);
    }

    @OnClick(R.id.tv_server_qq) public void onQQClick(View view) {
        // 唤起QQ
        if (!AppLifecycle.openQqChat(this, "123456789")) {
            // 复制到剪贴板
            AppUtils.copyToClipboard(this, "", "123456789");
            showToastById(R.string.msg_server_qq_copied);
        }
    }

    @Override
    public void onReload() {

    }

    @Override
    public void onLogout(String reason) {

    }
}
