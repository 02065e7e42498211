/*
 * Collects a reason and a password for deleting the account, gated by a confirmation checkbox, and
 * hands them to the submit presenter. The result comes back through the feedback callbacks:
 * success shows a dialog that closes the screen, and failure shows the response error. The
 * activity also listens for the soft keyboard. It grows a spacer below the form to the keyboard
 * height and scrolls so the confirm button clears the keyboard, then resets to the top when the
 * keyboard hides.
 */
package com.talribex.swingers.ui.activity.setting;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.api.ResponseUtils;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.SubmitPresenter;
import com.talribex.swingers.presenter.view.FeedbackView;
import com.talribex.swingers.exception.ValidationException;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.util.ActivityAwareTask;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.KeyboardHeightObserver;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.TextViewUtils;

public class AccountDestroyActivity extends BaseActivity implements FeedbackView, KeyboardHeightObserver.KeyboardListener {
    @BindView(R.id.cb_read) CheckBox mCbRead;
    @BindView(R.id.edt_reason) EditText mEdtReason;
    @BindView(R.id.edt_password) EditText mEdtPassword;
    @BindView(R.id.btn_confirm) Button mBtnConfirm;
    @BindView(R.id.v_space) View mSpace;

    /**
     * Kept from createContentLayout because the layout root is this ScrollView, which the keyboard
     * callbacks use for measuring and scrolling.
     */
    ScrollView scrollView;

    @OnClick(R.id.btn_confirm)
    void onAccountDestroyConfirmClick() {
        // The checkbox is checked before the inputs are read, so an unchecked box shows its own
        // message even when the fields are empty.
        if (!mCbRead.isChecked()) {
            hideKeyboard();
            DialogUtil.showMessageDialog(this, ResUtil.getString(R.string.read_account_destroy_tip), null, true);
            return;
        }

        String reason = TextViewUtils.getTrimmedText(mEdtReason);
        String password = TextViewUtils.getTrimmedText(mEdtPassword);
        try {
            // validateInput either returns true or throws, so the submit runs only when both
            // trimmed fields are non-empty.
            if (validateInput(reason, password)) {
                submitPresenter.submit(reason, password);
            }
        } catch (ValidationException e) {
            hideKeyboard();
            DialogUtil.showMessageDialog(this, e.getMessage(), null, true);
        }
    }

    private boolean validateInput(String reason, String password) throws ValidationException {
        // The reason is checked first, so with both fields empty only the reason message is shown.
        if (TextUtils.isEmpty(reason)) {
            throw new ValidationException(ResUtil.getString(R.string.error_empty_reason));
        }

        if (TextUtils.isEmpty(password)) {
            throw new ValidationException(ResUtil.getString(R.string.error_empty_password));
        }

        return true;
    }

    private SubmitPresenter submitPresenter;

    @Override
    public void onFeedbackSent(HttpResponse baseResponse) {
        // The dialog's listener finishes the activity when it is clicked.
        DialogUtil.showAlertDialog(
                this,
                null,
                ResponseUtils.getMessageOrDefault(baseResponse, R.string.submit_success),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                },
                false
        );
    }

    @Override
    public void onFeedbackFailed(HttpResponse errorResponse) {
        showResponseError(errorResponse, R.string.error_network);
    }

    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        scrollView = (ScrollView) inflater.inflate(R.layout.activity_account_destroy, parent, false);
        return scrollView;
    }

    @Override
    protected BasePresenter createPresenter() {
        submitPresenter = new SubmitPresenter();
        return submitPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_account_destroy);

        // The observer is attached to the decor view and reports keyboard show and hide to this
        // activity's two callbacks.
        final KeyboardHeightObserver observer = new KeyboardHeightObserver(getWindow().getDecorView());
        observer.addListener(this);
    }

    @Override
    public void onKeyboardShown(int height) {
        boolean keyboardHeightChanged = false;
        ViewGroup.LayoutParams layoutParams = mSpace.getLayoutParams();
        // Touches the layout params only when the height differs, and records that a relayout is
        // pending for the scroll step below.
        if (layoutParams.height != height) {
            keyboardHeightChanged = true;
            // 重新设置高度
            layoutParams.height = height;
            mSpace.setLayoutParams(layoutParams);
        }

        // 如果无法完全显示，滚动至合适位置
        Rect rect = new Rect();
        scrollView.getWindowVisibleDisplayFrame(rect);
        int[] location = new int[2];
        mBtnConfirm.getLocationInWindow(location);
        final int y = location[1] + mBtnConfirm.getHeight();
        // This is how far the button's bottom, plus a 10dp margin, overshoots the visible frame.
        // Example: button bottom at 1500px, frame bottom at 1200 and density 3 give 1500 - 1200 +
        // 30 = 330, so the view scrolls to y 330. Zero or less means the button is already
        // visible.
        final int dy = y - rect.bottom + AppUtils.dip2px(this, 10);
        if (dy > 0) {
            if (keyboardHeightChanged) {
                // 此时可能会出现问题，scroll不生效，所以需要等一下
                scrollView.postDelayed(new ActivityAwareTask(this) {
                    @Override
                    public void onTaskReady() {
                        scrollView.scrollTo(0, dy);
                    }
                }, 300);
            } else {
                // scrollTo sets an absolute position, so repeated calls with the same dy do not
                // add up.
                scrollView.scrollTo(0, dy);
            }
        }
    }

    @Override
    public void onKeyboardHidden() {
        // Returns to the top wherever the keyboard scroll left the view; the spacer keeps its last
        // height.
        scrollView.scrollTo(0, 0);
    }
}
