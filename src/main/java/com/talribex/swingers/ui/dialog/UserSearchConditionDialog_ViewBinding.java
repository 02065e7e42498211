/*
 * Binds UserSearchConditionDialog's fields to views found under a root view and routes four click
 * handlers to its methods. Each required lookup throws if the id is missing or the view has the
 * wrong type, and the description string names the field or method in that error. The four
 * clickable views are kept so unbind can detach their listeners; unbind also nulls the dialog's
 * fields and may run only once.
 */
package com.talribex.swingers.ui.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class UserSearchConditionDialog_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private UserSearchConditionDialog target;

    /**
     * Kept only so unbind can remove the click listeners these views hold.
     */
    private View locateView;
    private View ageView;
    private View confirmView;
    private View cancelView;

    @UiThread
    public UserSearchConditionDialog_ViewBinding(final UserSearchConditionDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_user_search_locate, "field 'mTvLocate' and method 'onLocateClick'");
        target.mTvLocate = Utils.castView(view, R.id.tv_user_search_locate, "field 'mTvLocate'", TextView.class);
        locateView = view;
        // DebouncingOnClickListener drops further clicks until it re-enables on the main thread,
        // so a quick double tap opens only one picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLocateClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_user_search_age, "field 'mTvAge' and method 'onAgeClick'");
        target.mTvAge = Utils.castView(view, R.id.tv_user_search_age, "field 'mTvAge'", TextView.class);
        ageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAgeClick();
            }
        });

        // The checkboxes are bound as fields only; their checked state is read when confirm is
        // pressed.
        target.mCbCouple = Utils.findRequiredViewAsType(source, R.id.btn_user_search_couple, "field 'mCbCouple'", CheckBox.class);
        target.mCbSingleMan = Utils.findRequiredViewAsType(source, R.id.btn_user_search_single_man, "field 'mCbSingleMan'", CheckBox.class);
        target.mCbSingleWoman = Utils.findRequiredViewAsType(source, R.id.btn_user_search_single_woman, "field 'mCbSingleWoman'", CheckBox.class);

        view = Utils.findRequiredView(source, R.id.tv_dialog_confirm, "field 'mTvConfirm' and method 'onConfirmClick'");
        target.mTvConfirm = Utils.castView(view, R.id.tv_dialog_confirm, "field 'mTvConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClick();
            }
        });

        // Cancel is bound to a method only, so no dialog field receives this view.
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
        UserSearchConditionDialog target = this.target;
        // A second unbind fails here because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvLocate = null;
        target.mTvAge = null;
        target.mCbCouple = null;
        target.mCbSingleMan = null;
        target.mCbSingleWoman = null;
        target.mTvConfirm = null;

        // Removing the listeners stops these views from holding references to the dialog after
        // unbind.
        locateView.setOnClickListener(null);
        locateView = null;

        ageView.setOnClickListener(null);
        ageView = null;

        confirmView.setOnClickListener(null);
        confirmView = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
