/*
 * Builds an alert from a Builder's settings and wires its buttons so that each click can dismiss
 * the dialog before the chosen listener runs. The title shows only when it is non-empty. A
 * single-button alert routes the positive button to whichever listener the caller supplied.
 */
package com.talribex.swingers.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talribex.swingers.R;
import com.talribex.swingers.util.ViewUtils;

/**
 * Alert with an optional title, a message and one or two buttons, made through its Builder.
 */
public class NormalAlertDialog extends BaseActivityDialog {

    private NormalAlertDialog(Activity activity, Builder builder) {
        super(activity);
        setContentView(R.layout.dialog_normal_alert);
        TextView title = findViewById(R.id.title);
        TextView content = findViewById(R.id.content);
        TextView negative = findViewById(R.id.btn_cancel);
        TextView positive = findViewById(R.id.btn_confirm);

        // An empty title hides the title the same way null does.
        ViewUtils.setVisibleState(title, !TextUtils.isEmpty(builder.title));
        title.setText(builder.title);
        content.setText(builder.message);
        // Texts left null keep the button labels from the layout.
        if (builder.positiveText != null) {
            positive.setText(builder.positiveText);
        }
        if (builder.negativeText != null) {
            negative.setText(builder.negativeText);
        }
        ViewUtils.setVisibleState(negative, builder.negativeVisible);

        // With the negative button hidden, the one button left stands for the dialog as a whole:
        // it runs the positive listener if there is one, else the negative one.
        final View.OnClickListener positiveListener = builder.positiveListener != null
                || builder.negativeVisible ? builder.positiveListener : builder.negativeListener;
        // Examples: with the negative button hidden, only negativeListener set and
        // positiveListener null, the remaining button runs negativeListener. With the negative
        // button visible, it runs positiveListener even when that is null.
        positive.setOnClickListener(new ButtonClick(positiveListener, builder.dismissOnClick));
        negative.setOnClickListener(new ButtonClick(builder.negativeListener, builder.dismissOnClick));
    }

    /**
     * An inner class, so dismiss closes the enclosing dialog.
     */
    private class ButtonClick implements View.OnClickListener {
        private final View.OnClickListener listener;
        private final boolean dismiss;

        ButtonClick(View.OnClickListener listener, boolean dismiss) {
            this.listener = listener;
            this.dismiss = dismiss;
        }

        @Override
        public void onClick(View v) {
            // The dialog is dismissed before the listener runs, so a listener sees it already
            // closed.
            if (dismiss) {
                dismiss();
            }
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        /**
         * A CharSequence, so styled text with spans can be passed.
         */
        private CharSequence message;
        private String positiveText;
        private String negativeText;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        /**
         * Both buttons show and both clicks close the dialog unless the caller changes these
         * defaults.
         */
        private boolean negativeVisible = true;
        private boolean dismissOnClick = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Null keeps the default text of the button.
         */
        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        /**
         * Like the positive text, null keeps the layout's label.
         */
        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setPositiveListener(View.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setNegativeListener(View.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setNegativeVisible(boolean negativeVisible) {
            this.negativeVisible = negativeVisible;
            return this;
        }

        /**
         * False leaves the dialog open after a button click; the listeners then dismiss it.
         */
        public Builder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        /**
         * Every call makes a new dialog from the current settings, so one builder can produce
         * several alerts.
         */
        public NormalAlertDialog build() {
            return new NormalAlertDialog(activity, this);
        }
    }
}
