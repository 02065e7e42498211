/*
 * Maps server error codes in an HttpResponse to dialogs shown over the top activity held by
 * ActivityStack. handleResponseError returns true when it recognizes the code, so the caller can
 * skip its own handling. Each dialog helper prefers the server's msg and falls back to a built-in
 * text when that msg is null or empty. If the top activity is missing or finishing, the helper
 * shows nothing.
 */
package com.talribex.swingers.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.talribex.swingers.R;
import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.ui.activity.timeline.PrivacySettingActivity;
import com.talribex.swingers.util.Analytics;

public class ErrorResponseHandler {
    /**
     * Returns false for a null response and for any code outside the switch, e.g. 200 or 500.
     * Returns true for a handled code even when no dialog could be shown.
     */
    public static boolean handleResponseError(HttpResponse httpResponse) {
        if (httpResponse == null) {
            return false;
        }

        int code = httpResponse.getCode();
        String errMsg = httpResponse.getMsg();

        // The range is inclusive, so 406 through 410 are all tracked under the grow_guide event
        // before the switch. Codes 4001 and 412 are not tracked.
        if (code >= 406 && code <= 410) {
            Analytics.trackEvent(SwingersApplication.getInstance(), "grow_guide", String.valueOf(code));
        }

        switch (code) {
            case 406:
                showErrorOrFallback(errMsg, "\u9b45\u529b\u7b49\u7ea7\u4e0d\u591f");
                return true;
            case 407:
                showErrorOrFallback(errMsg, "\u4f53\u529b\u4e0d\u591f");
                return true;
            case 408:
                showErrorOrFallback(errMsg, "\u4eba\u54c1\u4e0d\u591f");
                return true;
            case 409:
                showNotAuthenticatedDialog(errMsg);
                return true;
            case 410:
                showNotVipDialog(errMsg);
                return true;
            case 4001: // 没有开启附近人权限
                showNearbyPermissionDialog(errMsg);
                return true;
            case 412: // 没有完善资料
                showProfileIncompleteDialog(errMsg);
                return true;
        }

        return false;
    }

    // 服务器端没有返回错误信息时，使用客户端的默认提示
    private static void showErrorOrFallback(String errMsg, String serverMsg) {
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity == null || topActivity.isFinishing()) {
            return;
        }
        
        if (TextUtils.isEmpty(errMsg)) {
            DialogUtil.showAwardDialog(topActivity, serverMsg);
        } else {
            DialogUtil.showAwardDialog(topActivity, errMsg);
        }
    }

    /**
     * Public, so other code can show the profile prompt directly. The built-in text replaces a
     * null or empty msg.
     */
    public static void showProfileIncompleteDialog(String errMsg) {
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity == null || topActivity.isFinishing()) {
            return;
        }

        if (TextUtils.isEmpty(errMsg)) {
            errMsg = "\u8bf7\u5148\u586b\u5199\u60a8\u7684\u4e2a\u4eba\u8d44\u6599";
        }

        DialogUtil.showUserInfoEditDialog(topActivity, errMsg);
    }

    private static void showNearbyPermissionDialog(String errMsg) {
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity == null || topActivity.isFinishing()) {
            return;
        }

        if (TextUtils.isEmpty(errMsg)) {
            errMsg = "\u8bf7\u5f00\u542f\u9644\u8fd1\u4eba\u6743\u9650";
        }

        // The button opens PrivacySettingActivity from the same activity that hosts the dialog.
        // The trailing true is passed to DialogUtil unchanged.
        DialogUtil.showDialogWithTitle(topActivity,
                null,
                errMsg,
                ResUtil.getString(R.string.goto_settings),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(topActivity, PrivacySettingActivity.class);
                        topActivity.startActivity(intent);
                    }
                },
                true);
    }

    /**
     * Follows the same fallback pattern as showNotVipDialog, but routes to the verify prompt.
     */
    private static void showNotAuthenticatedDialog(String errMsg) {
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity == null || topActivity.isFinishing()) {
            return;
        }

        if (TextUtils.isEmpty(errMsg)) {
            DialogUtil.showVerifyPrompt(topActivity,
                    "\u6ca1\u6709\u8ba4\u8bc1");
        } else {
            // 将服务器返回的 msg 进行弹出，而不是 app 本地所具有的
            DialogUtil.showVerifyPrompt(topActivity,
                    errMsg);
        }
    }

    private static void showNotVipDialog(String errMsg) {
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity == null || topActivity.isFinishing()) {
            return;
        }

        if (TextUtils.isEmpty(errMsg)) {
            DialogUtil.showPayInfoDialog(topActivity,
                    "\u8fd8\u4e0d\u662fVIP");
        } else {
            // 将服务器返回的 msg 进行弹出，而不是 app 本地所具有的
            DialogUtil.showPayInfoDialog(topActivity,
                    errMsg);
        }
    }

}
