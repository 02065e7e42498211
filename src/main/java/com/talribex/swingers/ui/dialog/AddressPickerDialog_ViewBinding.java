/*
 * Connects AddressPickerDialog to its layout. The constructor looks up each required view by id,
 * stores it in the dialog's field, and wires the confirm and cancel buttons to onConfirmClick and
 * onCancelClick through debouncing click listeners. The two button views are kept so that unbind
 * can detach their listeners. unbind works only once: it clears every bound field and listener, so
 * the dialog no longer reaches the views.
 */
package com.talribex.swingers.ui.dialog;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class AddressPickerDialog_ViewBinding implements Unbinder {
    private AddressPickerDialog target;

    private View view2131296500;
    private View view2131296499;

    @UiThread
    public AddressPickerDialog_ViewBinding(AddressPickerDialog target, View source) {
        this.target = target;

        View view;
        // A missing view, or one of the wrong type, makes these lookups throw, and the quoted text
        // names the field in the message.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mProvincePicker = Utils.findRequiredViewAsType(source, R.id.province_picker, "field 'mProvincePicker'", NumberPicker.class);
        target.mCityPicker = Utils.findRequiredViewAsType(source, R.id.city_picker, "field 'mCityPicker'", NumberPicker.class);
        target.mAreaPicker = Utils.findRequiredViewAsType(source, R.id.area_picker, "field 'mAreaPicker'", NumberPicker.class);
        target.mCityLine = Utils.findRequiredView(source, R.id.city_line, "field 'mCityLine'");
        target.mAreaLine = Utils.findRequiredView(source, R.id.area_line, "field 'mAreaLine'");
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
        AddressPickerDialog target = this.target;
        // A second call finds target null and throws, so the binding can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mProvincePicker = null;
        target.mCityPicker = null;
        target.mAreaPicker = null;
        target.mCityLine = null;
        target.mAreaLine = null;

        view2131296500.setOnClickListener(null);
        view2131296500 = null;
        view2131296499.setOnClickListener(null);
        view2131296499 = null;
    }
}
