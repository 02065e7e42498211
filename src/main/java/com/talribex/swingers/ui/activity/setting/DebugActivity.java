/*
 * A read-only screen that fills one TextView with the debug_info string, built from the version
 * name and code, the app host from the prefs, the device id, the current user's uid and the
 * channel.
 */
package com.talribex.swingers.ui.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.provider.prefs.AppPrefs;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.DeviceUtil;
import com.talribex.swingers.util.UserManager;

/**
 * Hidden screen behind the debug button of AboutActivity: shows what a bug report needs (build,
 * server, device and user). Nothing here can be changed.
 */
public class DebugActivity extends BaseActivity {

    private TextView mTvDebugInfo;

    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_debug, parent, false);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTvDebugInfo = findViewById(R.id.tv_debug_info);
        setTitle(R.string.label_debug);
        // The arguments fill the format placeholders of R.string.debug_info by position, so
        // adding, removing or reordering a value means changing the string resource as well.
        mTvDebugInfo.setText(getString(R.string.debug_info,
                AppUtils.getVersionName(this),
                AppUtils.getVersionCode(this),
                AppPrefs.getInstance().getAppHost(),
                DeviceUtil.getDeviceId(this),
                UserManager.getInstance().getCurrentUser().uid,
                AppUtils.getChannel(this)));
    }
}
