/*
 * Binds AgeRangePickerDialog's two pickers to the layout and routes the confirm and cancel buttons
 * to its click methods through debouncing listeners, which ignore rapid repeat clicks. The button
 * views are held so that unbind can remove their listeners. unbind clears the picker fields and
 * listeners, and it throws if the binding was already cleared.
 */
package com.talribex.swingers.ui.dialog;

import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class AgeRangePickerDialog_ViewBinding implements Unbinder {
    private AgeRangePickerDialog target;

    private View view2131296500;
    private View view2131296499;

    @UiThread
    public AgeRangePickerDialog_ViewBinding(AgeRangePickerDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the view is absent or has another type.
        target.mStartNumberPicker = Utils.findRequiredViewAsType(source, R.id.start_number_picker, "field 'mStartNumberPicker'", NumberPicker.class);
        target.mEndNumberPicker = Utils.findRequiredViewAsType(source, R.id.end_number_picker, "field 'mEndNumberPicker'", NumberPicker.class);
        view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onConfirmClick'");
        view2131296500 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onCancelClick'");
        view2131296499 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AgeRangePickerDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStartNumberPicker = null;
        target.mEndNumberPicker = null;

        // Detaching the listeners stops further clicks from reaching the dialog after unbinding.
        view2131296500.setOnClickListener(null);
        view2131296500 = null;
        view2131296499.setOnClickListener(null);
        view2131296499 = null;
    }
}
