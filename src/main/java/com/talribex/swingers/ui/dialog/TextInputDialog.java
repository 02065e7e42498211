/*
 * Shows a single-line text prompt configured through its Builder. The private constructor copies
 * the builder's title, hint, initial content, button labels, length and line limits and callbacks
 * into the bound views, skipping any that are empty or non-positive. It then requests focus and
 * asks for the soft keyboard. Confirm and cancel both pass the trimmed current text to their
 * callback and then dismiss.
 */
package com.talribex.swingers.ui.dialog;

import android.app.Activity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.ViewUtils;

/**
 * 弹出输入式对话框
 */
public class TextInputDialog extends BaseActivityDialog {

    /**
     * Both overrides only delegate to the superclass.
     */
    @Override
    public void show() {
        super.show();

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.edt_text) EditText mEdtText;
    @BindView(R.id.tv_confirm) TextView mTvConfirm;
    @BindView(R.id.tv_cancel) TextView mTvCancel;

    /**
     * Each callback may be null, in which case its button just dismisses.
     */
    private InputCallback confirmCallback, cancelCallback;

    /**
     * Cancel also reports the trimmed text, so a cancel callback can see what was typed.
     */
    @OnClick(R.id.tv_cancel) public void onCancelClick(View view) {
        if (cancelCallback != null) {
            cancelCallback.onInput(TextViewUtils.getTrimmedText(mEdtText));
        }
        dismiss();
    }

    @OnClick(R.id.tv_confirm) public void onConfirmClick(View view) {
        if (confirmCallback != null) {
            confirmCallback.onInput(TextViewUtils.getTrimmedText(mEdtText));
        }
        dismiss();
    }

    /**
     * The bound views are used right after setContentView, so they must already be bound by then.
     */
    private TextInputDialog(Builder builder) {
        super(builder.activity);
        setContentView(R.layout.dialog_text_input);
        setCancelable(true);
        fillWidth();
        // An empty or null title hides the title view instead of showing blank text.
        if (TextUtils.isEmpty(builder.title)) {
            ViewUtils.setVisibleState(mTvTitle, false);
        }
        else {
            ViewUtils.setVisibleState(mTvTitle, true);
            mTvTitle.setText(builder.title);
        }
        if (!TextUtils.isEmpty(builder.hint)) {
            mEdtText.setHint(builder.hint);
        }
        // Moving the cursor to the end lets the user keep typing after the prefilled text.
        if (!TextUtils.isEmpty(builder.content)) {
            TextViewUtils.setText(mEdtText, builder.content);
            TextViewUtils.moveCursorToEnd(mEdtText);
        }
        if (!TextUtils.isEmpty(builder.confirmText)) {
            TextViewUtils.setText(mTvConfirm, builder.confirmText);
        }
        if (!TextUtils.isEmpty(builder.cancelText)) {
            TextViewUtils.setText(mTvCancel, builder.cancelText);
        }
        // Zero or a negative value leaves the field without a length filter, and the same holds
        // for maxLines below.
        if (builder.maxLength > 0) {
            mEdtText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(builder.maxLength)});
        }
        if (builder.maxLines > 0) {
            mEdtText.setMaxLines(builder.maxLines);
        }
        confirmCallback = builder.confirmCallback;
        cancelCallback = builder.cancelCallback;
        // STATE_VISIBLE opens the keyboard as the window appears, and requestFocus puts the input
        // in the text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_UNSPECIFIED | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mEdtText.requestFocus();
    }

    /**
     * Every setter returns the builder so calls can be chained; unset text fields fall back to the
     * layout's own text.
     */
    @SuppressWarnings({"unused", "UnusedReturnValue"})
    public static class Builder {
        private Activity activity;
        private CharSequence title;
        private CharSequence hint;
        private CharSequence content;
        private int maxLength;
        private int maxLines;
        private InputCallback confirmCallback, cancelCallback;
        private CharSequence confirmText, cancelText;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        // Resolves the string resource at call time, replacing any title set by the CharSequence
        // overload.
        public Builder setTitle(@StringRes int title) {
            this.title = ResUtil.getString(title);
            return this;
        }

        public Builder setHint(@StringRes int hint) {
            this.hint = ResUtil.getString(hint);
            return this;
        }

        public Builder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public Builder setMaxLines(int maxLines) {
            this.maxLines = maxLines;
            return this;
        }

        public Builder setConfirmCallback(InputCallback callback) {
            confirmCallback = callback;
            return this;
        }

        public Builder setConfirmText(CharSequence text) {
            this.confirmText = text;
            return this;
        }

        // Each call builds a new dialog from the builder's current values.
        @SuppressWarnings("unused")
        public TextInputDialog build() {
            return new TextInputDialog(this);
        }

    }

    public interface InputCallback {
        void onInput(String input);
    }

}
