package com.talribex.swingers.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.util.AndroidVersion;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.ViewUtils;

/**
 * Single-button notice shown as a separate activity, so it can be started from a non-activity
 * context.
 */
public class DialogActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R.id.tv_small_content)
    TextView mTvSmallContent;


    public static void start(Context context, String content) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra("key_content", content);
        // NEW_TASK lets callers pass an application or service context, which would otherwise be
        // rejected by startActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the exit animation replaces the default one.
        overridePendingTransition(R.anim.anni_disappear, R.anim.anni_disappear);
    }

    @OnClick(R.id.tv_confirm)
    public void onConfirmClick(View view) {
        finish();
    }

    @Override
    protected ViewGroup createRootView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the root element of the layout are not
        // applied by the inflater.
        return (ViewGroup) inflater.inflate(R.layout.activity_dialog_test, null);
    }

    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        // Returning null means all content comes from the root view above.
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated dialog is closed rather than rebuilt, so it is never shown again after
        // process or configuration restore.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        String content = IntentUtils.getStringExtra(getIntent(), "key_content");
        mTvTitle.setText(R.string.notice);
        // Only the confirm button is offered; cancel is hidden.
        ViewUtils.setVisibleState(mTvCancel, false);
        TextViewUtils.setText(mTvContent, content);
    }

    @Override
    protected void readSavedState(Bundle savedInstanceState) {
        super.readSavedState(savedInstanceState);

        // On API 26 and later the window is made translucent from readSavedState.
        if (AndroidVersion.isSdk(Build.VERSION_CODES.O)) {
            IntentUtils.setTranslucent(this);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
