/*
 * Lets the user set an app-lock passcode by typing it twice, pick a lock delay, and store both
 * through LockManager. LockPasswordViewHolder reports each finished entry to onPasswordComplete.
 * The first entry is kept in firstPassword. A matching second entry hides the keyboard and opens
 * the delay picker, and a mismatch resets both entries. The picker can also be opened by tapping
 * mTvLock; it writes the chosen label to mTvLock and the minutes to lockDelayMinutes from the same
 * index. onSaveClick re-checks the entries and the delay, persists them, then either finishes or
 * moves on to LockFakePasswordActivity.
 */
package com.talribex.swingers.ui.activity.setting;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.ui.activity.ShareImageActivity;
import com.talribex.swingers.ui.activity.timeline.ShareTimelinePublicActivity;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.ui.dialog.NumberPickerDialog.NumberPickerBuilder;
import com.talribex.swingers.ui.listener.IndexSelectionListener;
import com.talribex.swingers.ui.viewholder.LockPasswordViewHolder;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.ViewUtils;
import com.talribex.swingers.util.LockManager;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.TextViewUtils;

public class LockPasswordSettingActivity extends BaseActivity implements LockPasswordViewHolder.OnPasswordCompleteListener {
    @BindView(R.id.tv_lock) TextView mTvLock;
    @BindView(R.id.tv_tip) TextView mTvTip;

    // Lock delay in minutes; -1 means never
    private final int[] lockDelayValues = {0, 5, 15, 30, 60, -1};
    /**
     * Parallel to lockDelayValues: index i here is the label for lockDelayValues[i], so both
     * arrays must keep the same length and order; index 4, for example, yields 60 minutes and the
     * fifth label.
     */
    private final String[] lockDelayLabels = {
            "每次",
            "5分钟",
            "15分钟",
            "30分钟",
            "1小时",
            "从不"
    };

    private LockPasswordViewHolder viewHolder;
    /**
     * Stays 0 until a picker choice is made; because of this, onSaveClick also requires mTvLock to
     * show text before it will save.
     */
    private int lockDelayMinutes;

    /**
     * Null means the screen is waiting for the first entry; onPasswordComplete uses this null
     * check to tell the first entry from the confirmation.
     */
    private String firstPassword;
    /**
     * Replaced in onSaveClick by whatever the view holder currently holds, so the save check
     * compares against the live input.
     */
    private String confirmedPassword;

    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_lock_password_setting, parent, true);
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: this screen talks to LockManager directly and makes no network calls.
        return null;
    }

    @Override
    protected void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        View view = getContentLayout();
        getContext();
        // Paints the whole content area grey behind the passcode views.
        view.setBackgroundColor(ResUtil.getColor(this, R.color.md_grey_50));
    }

    @Override
    protected void setupWindow(Bundle savedInstanceState) {
        super.setupWindow(savedInstanceState);
        Window window = getWindow();
        // Window.setStatusBarColor exists only from API 21, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getContext();
            window.setStatusBarColor(ResUtil.getColor(this, R.color.lock_status_bar));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.set_password);
        viewHolder = new LockPasswordViewHolder(findViewById(R.id.lock_pattern_view));
        // Registering this activity as listener is what routes every completed entry into
        // onPasswordComplete.
        viewHolder.setListener(this);
    }

    @OnClick(R.id.tv_lock)
    void onLockTimeClick() {
        self();
        // Six labels give maxIndex 5, so the picker offers indexes 0 through 5 and every index is
        // valid for both arrays.
        int maxIndex = lockDelayLabels.length - 1;
        NumberPickerBuilder builder = new NumberPickerBuilder(this, 0, maxIndex);
        builder.setTitle(ResUtil.getString(R.string.lock_delay));
        builder.setDisplayedValues(lockDelayLabels);
        builder.setOnIndexSelectedListener(new IndexSelectionListener() {
            @Override
            public void onIndexSelected(int index) {
                mTvLock.setText(lockDelayLabels[index]);
                // Label and minutes are taken from the same index; picking index 2 shows the third
                // label and stores 15.
                lockDelayMinutes = lockDelayValues[index];
            }
        });
        builder.build().show();
    }

    @OnClick(R.id.tv_save)
    void onSaveClick() {
        confirmedPassword = viewHolder.getInput();

        // Rejects a missing first entry and any first entry under four characters; "123" (length
        // 3) stops here with password_too_short.
        if (TextUtils.isEmpty(firstPassword) || firstPassword.length() < 4) {
            self();
            DialogUtil.showSingleButtonDialog(this, R.string.password_too_short);
            return;
        }

        if (!firstPassword.equals(confirmedPassword)) {
            self();
            DialogUtil.showSingleButtonDialog(this, R.string.password_confirm_mismatch);
            return;
        }
        // Empty mTvLock text is taken to mean no delay was chosen yet.
        if (TextUtils.isEmpty(TextViewUtils.getTrimmedText(mTvLock))) {
            self();
            DialogUtil.showSingleButtonDialog(this, R.string.tip_choose_lock_delay);
            return;
        }

        // Password and timeout are both written before leaving, so the next screen sees the new
        // settings.
        LockManager.getInstance().setPassword(firstPassword);
        LockManager.getInstance().setLockTimeout(lockDelayMinutes);

        // Only the -1 "never" entry is negative: it ends here with a toast, while every other
        // delay goes on to LockFakePasswordActivity.
        if (lockDelayMinutes < 0) {
            showToastById(R.string.message_save_done);
            finish();
        } else {
            openActivity(LockFakePasswordActivity.class);
            finish();
        }

        // finish() only queues the close, so these calls still run; they apply the lock state and
        // turn off the ShareImageActivity and ShareTimelinePublicActivity components.
        AppUtils.applyLockState(this);
        getContext();
        AppUtils.setComponentEnabled(this, ShareImageActivity.class, false);
        getContext();
        AppUtils.setComponentEnabled(this, ShareTimelinePublicActivity.class, false);
    }

    @Override
    public void onPasswordComplete(EditText v, String password) {
        if (firstPassword == null) {
            firstPassword = password;
            viewHolder.clearInput();
            // The tip now asks for the confirmation, and the cleared input is ready for the second
            // entry.
            TextViewUtils.setTextRes(mTvTip, R.string.confirm_password);
        } else {
            // Matching confirmation: the tip is blanked, the keyboard hidden and the delay picker
            // opened straight away.
            if (firstPassword.equals(password)) {
                confirmedPassword = password;
                TextViewUtils.setText(mTvTip, "");
                ViewUtils.hideKeyboard(v);
                onLockTimeClick();
            } else {
                // A mismatch drops both entries so the next input is treated as a new first entry;
                // the shake and tip tell the user why.
                firstPassword = null;
                confirmedPassword = null;
                viewHolder.clearInput();
                viewHolder.shakeDigits();
                TextViewUtils.setTextRes(mTvTip, R.string.password_mismatch);
            }
        }
    }
}
