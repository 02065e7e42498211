/*
 * Startup screen. onCreate starts app initialization and the base URL update through the
 * presenter, and stores any launch extra keys on the application. When hideLoading is called, it
 * sends the user to home or to welcome, shows the lock screen if it is enabled, and closes the
 * splash. showLoading only shows a toast.
 */
package com.talribex.swingers.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.StartupPresenter;
import com.talribex.swingers.presenter.view.LoadingView;
import com.talribex.swingers.presenter.view.ViewMarker;
import com.talribex.swingers.model.entity.VirtualApp;
import com.talribex.swingers.ui.activity.user.account.WelcomeActivity;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.UserChecks;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.IntentExtras;
import com.talribex.swingers.util.LockManager;

import java.util.ArrayList;

public class SplashActivity extends BaseActivity implements LoadingView, ViewMarker {

    @BindView(R.id.tv_app_name)
    TextView mTvAppName;

    private StartupPresenter presenter;

    @Override
    public void showLoading() {
        showToastById(R.string.toast_app_loading);
    }

    @Override
    public void onReload() {

    }

    @Override
    public void onLogout(String message) {

    }

    @Override
    protected void applyNavigationBarStyle(Window window) {
        // The light navigation bar flag exists only from API 26, so older versions keep the
        // default bar styling.
        if (Build.VERSION.SDK_INT >= 26) {
            int bars = window.getDecorView().getSystemUiVisibility();
            bars |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            bars |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(bars);
            window.setNavigationBarColor(ResUtil.getColor4(this, R.color.theme_app_background_white));
        }
    }

    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // There is no content layout; the splash layout is inflated as the root view instead.
        return null;
    }


    @Override
    protected BasePresenter createPresenter() {
        return presenter = new StartupPresenter();
    }

    @Override
    protected ViewGroup createRootView(LayoutInflater inflater, Bundle savedInstanceState) {
        final ViewGroup view = (ViewGroup) inflater.inflate(R.layout.activity_splash_layout, null);
        // On API 31 and later the inflated splash layout is hidden and not drawn.
        if (Build.VERSION.SDK_INT >= 31) {
            view.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the activity finishes at once
        // and skips initialization and routing.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        mTvAppName.setText(Html.fromHtml("<font color=#2f8efb>\u5524</font> <font color=#ff122b>\u5524</font>"));
        presenter.initApp();
        presenter.updateBaseUrl();
        ArrayList<String> keys = IntentExtras.getExtraKeys(getIntent());
        // Only a non-empty set of extra keys creates a VirtualApp on the application; otherwise
        // none is set here.
        if (keys != null && !keys.isEmpty()) {
            VirtualApp virtualApp = new VirtualApp();
            virtualApp.launchKeys = keys;
            SwingersApplication.getInstance().setVirtualApp(virtualApp);
        }
    }

    @Override
    public void hideLoading() {
        // Logged-in users go to home and everyone else to WelcomeActivity; the lock screen is then
        // shown on top when enabled, before the splash finishes.
        if (UserChecks.isLoggedIn()) {
            IntentUtils.openHome(this);
        } else {
            openActivity(WelcomeActivity.class);
        }
        if (LockManager.getInstance().isLockEnabled()) {
            LockManager.getInstance().showLockScreen(this);
        }
        finish();
    }
}
