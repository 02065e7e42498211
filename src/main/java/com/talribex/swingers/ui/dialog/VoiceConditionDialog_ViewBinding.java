/*
 * Binds VoiceConditionDialog's title, four radio buttons and confirm label to views found under a
 * root view, and routes the confirm and cancel clicks to its handler methods. A missing id or
 * wrong view type makes the lookup throw, with the description string naming the field or method.
 * unbind nulls the fields, detaches both click listeners and may run only once.
 */
package com.talribex.swingers.ui.dialog;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class VoiceConditionDialog_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the bindings as cleared.
     */
    private VoiceConditionDialog target;

    /**
     * Kept only so unbind can remove the click listeners.
     */
    private View confirmView;
    private View cancelView;

    @UiThread
    public VoiceConditionDialog_ViewBinding(final VoiceConditionDialog target, View source) {
        this.target = target;

        // Radio buttons are bound as fields without handlers; their checked state is read on
        // confirm.
        target.mTvTypeTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title_voice_type, "field 'mTvTypeTitle'", TextView.class);
        target.mRbtnMeMale = Utils.findRequiredViewAsType(source, R.id.rbtn_voice_condition_gan_male, "field 'mRbtnMeMale'", RadioButton.class);
        target.mRbtnMeFemale = Utils.findRequiredViewAsType(source, R.id.rbtn_voice_condition_gan_female, "field 'mRbtnMeFemale'", RadioButton.class);
        target.mRbtnOtherMale = Utils.findRequiredViewAsType(source, R.id.rbtn_voice_condition_object_male, "field 'mRbtnOtherMale'", RadioButton.class);
        target.mRbtnOtherFemale = Utils.findRequiredViewAsType(source, R.id.rbtn_voice_condition_object_female, "field 'mRbtnOtherFemale'", RadioButton.class);
        View view = Utils.findRequiredView(source, R.id.tv_dialog_confirm, "field 'mTvConfirm' and method 'onConfirmClick'");
        target.mTvConfirm = Utils.castView(view, R.id.tv_dialog_confirm, "field 'mTvConfirm'", TextView.class);
        confirmView = view;
        // The debouncing listener ignores repeat taps until it re-enables, so confirm reports only
        // once per quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClick();
            }
        });
        // Cancel is bound to a method only; no dialog field receives this view.
        view = Utils.findRequiredView(source, R.id.tv_dialog_cancel, "method 'onCancelClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VoiceConditionDialog target = this.target;
        // A second call throws because the first one set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTypeTitle = null;
        target.mRbtnMeMale = null;
        target.mRbtnMeFemale = null;
        target.mRbtnOtherMale = null;
        target.mRbtnOtherFemale = null;
        target.mTvConfirm = null;

        // Detaching the listeners removes the views' references to the dialog.
        confirmView.setOnClickListener(null);
        confirmView = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
