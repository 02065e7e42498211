/*
 * Shows the installed app name and version, lets the user ask the update presenter for the newest
 * release, and hides a debug entry behind a long press on the logo. A check result arrives in
 * onUpdateChecked, which compares version codes and picks one of three outcomes: an update dialog,
 * the dialog plus a persistent snackbar, or an up-to-date toast. A network failure lands in
 * onUpdateError instead. The debug toggle lives in a static flag, so all instances share it and it
 * survives recreating the activity while the process lives.
 */
package com.talribex.swingers.ui.activity.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.UpdatePresenter;
import com.talribex.swingers.presenter.view.AppUpdateView;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.UpdateResponse;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.ToastUtils;
import com.talribex.swingers.util.ViewUtils;
import com.google.android.material.snackbar.Snackbar;

public class AboutActivity extends BaseActivity implements AppUpdateView {
    /**
     * Starts false in each process and is flipped only by the logo long press.
     */
    private static boolean debugMode;

    @BindView(R.id.container) View mSnackContainer;
    @BindView(R.id.tv_version) TextView mTvVersion;
    @BindView(R.id.logo) ImageView mLogo;
    @BindView(R.id.btn_debug) View mDebugView;


    private UpdatePresenter updatePresenter;

    @OnClick(R.id.btn_debug)
    void onDebugClick() {
        openActivity(DebugActivity.class);
    }

    @OnClick(R.id.btn_update)
    void onCheckUpdateClick() {
        updatePresenter.checkUpdate();
    }

    /**
     * Created lazily on the first large-gap update result and then reused.
     */
    private Snackbar snackbar;

    @Override
    public void onUpdateChecked(final UpdateResponse updateResponse) {
        int versionCode = AppUtils.getVersionCode(this);
        // Example: installed 205 and server 310 give 105, so both the dialog and the snackbar
        // appear. Server 250 gives 45, which shows the dialog only. An equal or lower server code
        // gives zero or less and shows the toast.
        int deltaCode = updateResponse.getVersionCode() - versionCode;
        if (deltaCode > 0) {
            DialogUtil.showUpdateDialog(this, updateResponse);
            if (deltaCode > 100) {
                // 版本更新了100个，显示马上更新
                showUpdateSnackbar(
                        ResUtil.getString(R.string.update_new_version_found),
                        updateResponse
                );
            }
        } else {
            ToastUtils.showToastRes(this, R.string.update_already_new);
        }
    }

    @Override
    public void onUpdateError(HttpResponse error) {
        ToastUtils.showToastRes(this, R.string.error_network);
    }

    private void showUpdateSnackbar(String title, final UpdateResponse info) {
        // The title and update info are captured only when the snackbar is first built; later
        // calls reuse the same snackbar.
        if (snackbar == null) {
            snackbar = Snackbar.make(mSnackContainer, title, Snackbar.LENGTH_INDEFINITE)
                    .setAction(ResUtil.getString(R.string.update_now), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideKeyboard();
                            DialogUtil.showUpdateDialog(AboutActivity.this, info);
                        }
                    });

            snackbar.setActionTextColor(Color.RED);
        }

        // Skips show() while the snackbar is already visible, so a repeated check leaves the
        // visible one in place.
        if (!snackbar.isShown()) {
            snackbar.show();
        }
    }

    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_about, parent, false);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Kept as the typed presenter so the update button can call checkUpdate; the base class
        // receives the same object.
        updatePresenter = new UpdatePresenter();
        return updatePresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.about_us);
        mTvVersion.setText(ResUtil.getString(R.string.app_name) + " " + AppUtils.getVersionName(this));

        // debug
        ViewUtils.setVisibleState(mDebugView, debugMode);

        // The debug button's visibility follows the static flag at creation. A long press flips
        // the flag and updates the visibility at once, returning true so the press is consumed.
        mLogo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                debugMode = !debugMode;
                ViewUtils.setVisibleState(mDebugView, debugMode);
                return true;
            }
        });
    }
}
