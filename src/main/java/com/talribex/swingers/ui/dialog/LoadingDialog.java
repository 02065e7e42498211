/*
 * A small progress dialog with one line of text. The constructors set the dialog_loading layout
 * under ReadingServiceDialogStyle, apply the two cancel flags and fix the width at 150 dp.
 * setMessage changes the text only once mTvText is bound, and is a no-op before that.
 */
package com.talribex.swingers.ui.dialog;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.util.AppUtils;

public class LoadingDialog extends BaseActivityDialog {

    @BindView(R.id.tv_text)
    TextView mTvText;

    public LoadingDialog(Activity context) {
        // The one-argument form gives a dialog that neither the back key nor an outside touch can
        // dismiss.
        this(context, false, false);
    }

    public void setMessage(String message) {
        if (mTvText != null)
            mTvText.setText(message);
    }

    public LoadingDialog(Activity context, boolean cancelable, boolean canceledOnTouchOutside) {
        super(context, R.style.ReadingServiceDialogStyle);
        setContentView(R.layout.dialog_loading);

        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = AppUtils.dpToPx(context, 150);
        getWindow().setAttributes(params);
    }

}
