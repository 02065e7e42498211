/*
 * Builds a one-wheel NumberPicker from a builder's range, start value, labels and wrap setting. It
 * reports the chosen value only when confirm is pressed. Cancel and the back key close it without
 * calling the listener.
 */
package com.talribex.swingers.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.listener.IndexSelectionListener;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.ViewUtils;

/**
 * One-wheel picker over min..max, optionally labelled by display values and followed by a unit.
 * The listener gets the picked wheel value, which is the index when the range starts at 0.
 */
public class NumberPickerDialog extends BaseActivityDialog {

    private final NumberPicker mNumberPicker;
    /**
     * Copied from the builder once, in the constructor; the confirm button reads it.
     */
    private IndexSelectionListener mListener;

    private NumberPickerDialog(NumberPickerBuilder builder) {
        super(builder.activity);
        setContentView(R.layout.dialog_number_picker);
        setCancelable(true);
        fillWidth();

        TextView title = findViewById(R.id.tv_title);
        TextView unit = findViewById(R.id.tv_unit);
        mNumberPicker = findViewById(R.id.number_picker);
        title.setText(builder.title);
        if (!TextUtils.isEmpty(builder.unit)) {
            unit.setText(builder.unit);
            unit.setVisibility(View.VISIBLE);
        }

        // Keeps the picker's inner text field from taking focus, so the wheel cannot be typed into
        // and no keyboard opens.
        mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mNumberPicker.setMinValue(builder.min);
        mNumberPicker.setMaxValue(builder.max);
        if (builder.displayedValues != null) {
            // Labels map to values in order, the first label to min; for example, with min 0 the
            // label at index 2 stands for value 2.
            mNumberPicker.setDisplayedValues(builder.displayedValues);
        }
        // The start value is clamped into the range: with min 18 and max 60, a value of 70 starts
        // at 60 and a value of 5 starts at 18.
        mNumberPicker.setValue(Math.max(builder.min, Math.min(builder.max, builder.value)));
        mNumberPicker.setWrapSelectorWheel(builder.wrapSelectorWheel);
        ViewUtils.setPickerDividerColor(mNumberPicker, ResUtil.getColor4(getContext(), R.color.blue_1493ee));
        ViewUtils.setPickerTextColor(mNumberPicker, ResUtil.getColor4(getContext(), R.color.gray_333));
        mListener = builder.listener;

        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNumberPicker.clearFocus();
                if (mListener != null) {
                    // The listener receives the wheel value itself, so with min 1 the third label
                    // reports 3, not 2.
                    mListener.onIndexSelected(mNumberPicker.getValue());
                }
                dismiss();
            }
        });
    }

    public static class NumberPickerBuilder {
        private final Activity activity;
        private final int min;
        private final int max;
        /**
         * Defaults to min when setValue is never called.
         */
        private int value;
        private String title;
        private String unit;
        /**
         * Each of the alias setters below delegates to its partner and writes the same field, so
         * if both are called the last call wins.
         */
        private String[] displayedValues;
        private boolean wrapSelectorWheel = true;
        private IndexSelectionListener listener;

        public NumberPickerBuilder(Activity activity, int min, int max) {
            this.activity = activity;
            this.min = min;
            this.max = max;
            this.value = min;
        }

        public NumberPickerBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public NumberPickerBuilder setUnit(String unit) {
            this.unit = unit;
            return this;
        }

        public NumberPickerBuilder setDisplayedValues(String[] displayedValues) {
            this.displayedValues = displayedValues;
            return this;
        }

        public NumberPickerBuilder setDisplayValues(String[] displayedValues) {
            return setDisplayedValues(displayedValues);
        }

        public NumberPickerBuilder setValue(int value) {
            this.value = value;
            return this;
        }

        public NumberPickerBuilder setInitialValue(int value) {
            return setValue(value);
        }

        public NumberPickerBuilder setWrapSelectorWheel(boolean wrap) {
            this.wrapSelectorWheel = wrap;
            return this;
        }

        public NumberPickerBuilder setWrapSelector(boolean wrap) {
            return setWrapSelectorWheel(wrap);
        }

        public NumberPickerBuilder setOnValueSelectedListener(IndexSelectionListener listener) {
            this.listener = listener;
            return this;
        }

        public NumberPickerBuilder setOnIndexSelectedListener(IndexSelectionListener listener) {
            return setOnValueSelectedListener(listener);
        }

        public NumberPickerBuilder setListener(IndexSelectionListener listener) {
            return setOnValueSelectedListener(listener);
        }

        /**
         * The constructor reads the builder's fields right away, so changes made to the builder
         * afterwards do not affect a dialog that was already built.
         */
        public NumberPickerDialog build() {
            return new NumberPickerDialog(this);
        }

        public NumberPickerDialog create() {
            return build();
        }
    }
}
