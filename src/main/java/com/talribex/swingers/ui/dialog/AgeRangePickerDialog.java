/*
 * Shows a dialog with two NumberPicker wheels for a start age and an end age, each limited to 18
 * through 110. setAgeRange moves both wheels and records the values, and show falls back to 20 to
 * 36 when no valid range was recorded. On confirm, the wheel values are read rather than the
 * recorded fields, and they are passed to the listener before the dialog closes.
 */
package com.talribex.swingers.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.listener.IndexPairCallback;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.ViewUtils;

public class AgeRangePickerDialog extends BaseActivityDialog {

    @BindView(R.id.start_number_picker)
    NumberPicker mStartNumberPicker;
    @BindView(R.id.end_number_picker)
    NumberPicker mEndNumberPicker;

    private int startAge;
    private int endAge;
    private IndexPairCallback listener;

    public AgeRangePickerDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_age_range_picker);
        setCancelable(true);
        fillWidth();
        setupPickers();
    }

    private void setupPickers() {
        mStartNumberPicker.setMinValue(18);
        mStartNumberPicker.setMaxValue(110);
        mEndNumberPicker.setMinValue(18);
        mEndNumberPicker.setMaxValue(110);

        ViewUtils.setPickerDividerColor(mStartNumberPicker, ResUtil.getColor4(getContext(), R.color.blue_1493ee));
        ViewUtils.setPickerDividerColor(mEndNumberPicker, ResUtil.getColor4(getContext(), R.color.blue_1493ee));
        ViewUtils.setPickerTextColor(mStartNumberPicker, ResUtil.getColor4(getContext(), R.color.gray_333));
        ViewUtils.setPickerTextColor(mEndNumberPicker, ResUtil.getColor4(getContext(), R.color.gray_333));
    }

    public void setListener(IndexPairCallback listener) {
        this.listener = listener;
    }

    /**
     * NumberPicker clamps values outside 18 to 110 to the nearest bound, but the fields keep the
     * values as given. For example, 15 and 40 show as 18 and 40 while startAge stays 15.
     */
    public void setAgeRange(int start, int end) {
        mStartNumberPicker.setValue(start);
        mEndNumberPicker.setValue(end);
        this.startAge = start;
        this.endAge = end;
    }

    @OnClick(R.id.cancel_btn)
    public void onCancelClick(View v) {
        dismiss();
    }

    @OnClick(R.id.confirm_btn)
    public void onConfirmClick(View v) {
        mStartNumberPicker.clearFocus();
        mEndNumberPicker.clearFocus();

        // Values come straight from the wheels, so an end lower than the start is passed on
        // unchanged.
        startAge = mStartNumberPicker.getValue();
        endAge = mEndNumberPicker.getValue();

        if (listener != null) {
            listener.onIndexChanged(startAge, endAge);
        }
        this.dismiss();
    }

    @Override
    public void show() {
        super.show();

        // Zero means setAgeRange was never called. An inverted range, such as 40 to 30, is also
        // replaced.
        if (startAge == 0 || endAge == 0 || startAge > endAge) {
            setAgeRange(20, 36);
        }
    }
}
