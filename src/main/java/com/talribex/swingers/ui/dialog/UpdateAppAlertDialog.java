/*
 * Shows a fixed-width prompt offering a newer app version, with the version name in the title and
 * the update notes in the body. Cancel records the offered version code through AppPrefs. Confirm
 * opens the response's update URL. Both then dismiss.
 */
package com.talribex.swingers.ui.dialog;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.model.response.UpdateResponse;
import com.talribex.swingers.provider.prefs.AppPrefs;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.TextViewUtils;
import com.google.android.material.R;

public class UpdateAppAlertDialog extends BaseActivityDialog {

    /**
     * Offsets are zeroed and the width set to 260 dp; when there is no window, the default size is
     * kept. The bound views must already be set once setContentView returns, since they are filled
     * just after it.
     */
    public UpdateAppAlertDialog(Activity activity, UpdateResponse response) {
        super(activity);
        setContentView(com.talribex.swingers.R.layout.alert_update_app);
        this.response = response;
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = 0;
            wl.width = AppUtils.dp2px(activity, 260);
            getWindow().setAttributes(wl);
        }
        // The title is the new_version format string with the version name put into its
        // placeholder.
        String title = String.format(ResUtil.getString(com.talribex.swingers.R.string.new_version), response.getVersionName());
        TextViewUtils.setText(mTvTitle, title);
        TextViewUtils.setText(mTvContent, response.getUpdateInfo());
    }

    @BindView(R.id.content) TextView mTvContent;
    @BindView(butterknife.R.id.title) TextView mTvTitle;
    private UpdateResponse response;

    /**
     * Stores this response's version code as not updated before closing.
     */
    @OnClick(com.talribex.swingers.R.id.btn_cancel) public void onCancelClick() {
        AppPrefs.getInstance().setVersionCodeNotUpdated(response.getVersionCode());
        dismiss();
    }

    /**
     * Uses the owner activity to open the update URL.
     */
    @OnClick(com.talribex.swingers.R.id.btn_confirm) public void onConfirmClick() {
        AppUtils.openUrl(getOwnerActivity(), response.getUpdateUrl());
        dismiss();
    }

}
