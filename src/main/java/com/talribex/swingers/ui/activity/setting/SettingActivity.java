/*
 * Settings hub. Most rows open another activity, while cache cleaning and logout go through
 * ClearCachePresenter and come back through the CountdownView callbacks. onCountdownTick is
 * treated as the cache size in MB, and onCountdownFinished marks the cache as cleared.
 * onCountdownStarted schedules message 21, timed from logoutTime, and onMessage handles it by
 * clearing user data and restarting at SplashActivity in a new task. cacheSize and logoutTime are
 * the state these callbacks share with the click handlers.
 */
package com.talribex.swingers.ui.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.ClearCachePresenter;
import com.talribex.swingers.presenter.view.CountdownView;
import com.talribex.swingers.ui.activity.SplashActivity;
import com.talribex.swingers.ui.activity.timeline.PrivacySettingActivity;
import com.talribex.swingers.ui.activity.user.BlackListActivity;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.ViewUtils;

/**
 * 与“当前用户”有关的选项
 */
public class SettingActivity extends BaseActivity implements CountdownView {

    @BindView(R.id.tv_cache_size) TextView mTvCacheSize;

    @Override protected View createContentLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_setting, container, false);
    }

    private ClearCachePresenter clearCachePresenter;

    /**
     * The value is stored as the cache size. The label is updated only when it is above 1, so 12
     * shows "12 MB", but 1 or 0 leaves the label unchanged.
     */
    @Override
    public void onCountdownTick(long seconds) {
        cacheSize = seconds;
        if (seconds > 1) {
            ViewUtils.setVisibleState(mTvCacheSize, true);
            TextViewUtils.setText(mTvCacheSize, seconds + " MB");
        }
    }

    /**
     * Zero means there is nothing to clean, and the clean dialog then only shows a toast. The
     * value stays 0 until a tick arrives.
     */
    private long cacheSize;

    @Override
    public void onCountdownFinished() {
        // Resetting to 0 makes a second clean request show cache_cleaned instead of calling the
        // presenter again.
        cacheSize = 0;
        showToastById(R.string.cleaned);
        ViewUtils.setVisibleState(mTvCacheSize, false);
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        // Only message 21, the one sent from onCountdownStarted, triggers the logout restart.
        if (msg.what == 21) {
            hideProgress();
            // User data is cleared before SplashActivity starts, so the restarted task begins
            // without the old session data.
            AppUtils.clearUserData(self());

            //重启应用
            Intent i = new Intent(self(), SplashActivity.class);
            //如下两句，如果把当前activity已经存在的实例都关闭，然后重新创建一个新的。
            i.addFlags(32768);//清空Activity栈
            i.addFlags(268435456);//创建一个新的任务栈
            startActivity(i);
            // Passing 0 for both animations makes the restart switch without a transition.
            self().overridePendingTransition(0, 0);
        }
    }

    /**
     * Set when logout is confirmed. It stays 0 until then.
     */
    private long logoutTime;

    @Override
    public void onCountdownStarted() {
        // Aims for about 1500 ms between confirming logout and the restart. Started 400 ms after
        // the tap gives a delay of 1100. Started 2000 ms after gives -500. The cap applies only
        // when passed is negative, that is, when the clock reads earlier than logoutTime.
        long passed = System.currentTimeMillis() - logoutTime;
        long delay = 1500L - passed;
        if (delay > 1500L) {
            delay = 1500L;
        }
        sendEmptyHandlerMessageDelayed(21, delay);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.setting);
        // clearCachePresenter is set only in createPresenter, which must have run by the end of
        // super.onCreate for this call.
        clearCachePresenter.refreshCacheSize();
    }

    @OnClick(R.id.blacklist_layout) void onBlackListClick() {
        openActivity(BlackListActivity.class);
    }

    @OnClick(R.id.clean_cache_layout) void onCleanCacheClick() {
        DialogUtil.showTitledDialog(self(), ResUtil.getString3(R.string.tip), ResUtil.getString3(R.string.cache_clean_tip), ResUtil.getString3(R.string.clean), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This reads cacheSize when the button is pressed, so it uses the latest value
                // from onCountdownTick or onCountdownFinished.
                if (cacheSize == 0) {
                    showToastById(R.string.cache_cleaned);
                } else {
                    clearCachePresenter.clearCache();
                }
            }
        });
    }

    @OnClick(R.id.destroy_account_layout) void onDestroyAccountClick() {
        openActivity(AccountDestroyActivity.class);
    }

    @OnClick(R.id.setting_push_layout) void onPushSettingClick() {
        openActivity(PushSettingActivity.class);
    }

    @OnClick(R.id.logout_layout) void onLogoutClick() {
        DialogUtil.showOkDialog(self(), ResUtil.getString3(R.string.logout), new View.OnClickListener() {
            @Override public void onClick(View v) {
                showMessageRes(R.string.logout);
                // The timestamp is recorded before checkAuthorization so that onCountdownStarted
                // can measure the elapsed time from this moment.
                logoutTime = System.currentTimeMillis();
                clearCachePresenter.checkAuthorization();
            }
        });
    }

    @OnClick(R.id.about_layout) void onAboutClick() {
        openActivity(AboutActivity.class);
    }

    @OnClick(R.id.account_safe_layout) void onAccountSafeClick() {
        openActivity(AccountSafeActivity.class);
    }

    @OnClick(R.id.privacy_setting_layout) void onPrivacySettingClick() {
        openActivity(PrivacySettingActivity.class);
    }

    @OnClick(R.id.help_layout) void onHelpClick() {
        openActivity(HelpCenterActivity.class);
    }

    @Override protected BasePresenter createPresenter() {
        // The assignment inside the return keeps a typed reference to the same presenter instance
        // the base class receives. onCreate and the click handlers depend on this.
        return clearCachePresenter = new ClearCachePresenter();
    }
}
