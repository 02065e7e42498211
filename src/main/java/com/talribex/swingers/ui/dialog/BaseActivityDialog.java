/*
 * Dialog base that follows its owner activity's lifecycle only while it is shown. show registers a
 * callback with the owner when the owner is a BaseActivity, and dismiss removes it again. The
 * callback dismisses the dialog if the activity pauses while finishing. Each content change also
 * rebinds ButterKnife fields, and two helpers widen the window, either to a dimension resource or
 * to a fraction of the screen width.
 */
package com.talribex.swingers.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.util.DeviceUtil;
import com.talribex.swingers.util.ResUtil;

public abstract class BaseActivityDialog extends Dialog {

    /**
     * Set only between show and dismiss of a dialog owned by a BaseActivity; being non-null also
     * blocks a second registration.
     */
    private ActivityCallback activityCallback;

    public BaseActivityDialog(Activity context) {
        this(context, R.style.AppDialog);
    }

    public BaseActivityDialog(Context context, int theme) {
        super(context, theme);

        // The owner is recorded only for Activity contexts; with any other context there is no
        // BaseActivity owner, so register and unregister both return early.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    private void registerActivityCallback () {
        BaseActivity a = null;
        if (getOwnerActivity() instanceof BaseActivity) {
            a = (BaseActivity) getOwnerActivity();
        }
        if (a == null) {
            return;
        }
        // Repeated show calls without a dismiss in between reuse the existing callback, so the
        // activity holds it once.
        if (activityCallback == null) {
            activityCallback = new ActivityCallback();
            a.addLifecycleCallback(activityCallback);
        }
    }

    private void unregisterActivityCallback () {
        BaseActivity a = null;
        if (getOwnerActivity() instanceof BaseActivity) {
            a = (BaseActivity) getOwnerActivity();
        }
        if (a == null) {
            return;
        }
        // The callback object is cleared after removal, so a later show registers it again.
        if (activityCallback != null) {
            a.removeLifecycleCallback(activityCallback);
            activityCallback = null;
        }
    }

    public void fillWidth() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Zeroing the offsets keeps the widened window from being shifted off its gravity
            // position.
            params.x = 0;
            params.y = 0;
            params.width = ResUtil.getDimensionPixelSize2(R.dimen.dialog_window_width_fillparent);
            getWindow().setAttributes(params);
        }
    }

    public void setWidthRatio(double ratio) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = 0;
            // The first entry of getScreenSize is used as the width, e.g. 1080 px at ratio 0.8
            // gives 864, and the cast truncates any fraction.
            int width = (int) (DeviceUtil.getScreenSize(getOwnerActivity())[0] * ratio);
            params.width = width;
            getWindow().setAttributes(params);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering here also covers dismissal triggered from onPause2, so a finishing
        // activity drops the callback itself.
        unregisterActivityCallback();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Binding on every content change lets subclasses that call setContentView get their
        // @BindView fields filled without binding themselves.
        ButterKnife.bind(this);
    }

    @Override
    public void show() {
        super.show();
        registerActivityCallback();
    }

    class ActivityCallback implements BaseActivity.LifecycleCallback {
        @Override
        public void onCreate2(BaseActivity a, Bundle savedInstanceState) {

        }

        @Override
        public void onStart2(BaseActivity a) {

        }

        @Override
        public void onResume2(BaseActivity a) {

        }

        @Override
        public void onPause2(BaseActivity a) {
            // An ordinary pause leaves the dialog open; only a finishing activity closes it, and
            // isShowing avoids dismissing twice.
            if (a.isFinishing() && isShowing()) {
                dismiss();
            }
        }

        @Override
        public void onStop2(BaseActivity a) {

        }

        @Override
        public void onDestroy2(BaseActivity a) {

        }
    }
}
