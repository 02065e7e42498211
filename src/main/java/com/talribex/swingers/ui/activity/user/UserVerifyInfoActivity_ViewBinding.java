/*
 * Binds the privilege container field and two click handlers of UserVerifyInfoActivity, and clears
 * them again in unbind. Both clickable views are kept in fields here so unbind can detach their
 * listeners. A second unbind call throws IllegalStateException.
 */
package com.talribex.swingers.ui.activity.user;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class UserVerifyInfoActivity_ViewBinding implements Unbinder {
    private UserVerifyInfoActivity target;

    private View verifyView;

    private View allPrivilegeView;

    @UiThread
    public UserVerifyInfoActivity_ViewBinding(UserVerifyInfoActivity target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException when layout_privileges is missing or is not a LinearLayout,
        // so the bound field is never null before unbind.
        target.mPrivilegeContainer = Utils.findRequiredViewAsType(source, R.id.layout_privileges, "field 'mPrivilegeContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ceritification_start_bt, "method 'onVerifyClick'");
        verifyView = view;
        // Debounced, so a quick double tap starts verification once rather than opening two
        // screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVerifyClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_all_privilege, "method 'onAllPrivilegeClick'");
        allPrivilegeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAllPrivilegeClick();
            }
        });
    }

    /**
     * Clearing this.target first makes any repeated call fail the null check. Removing the
     * listeners drops the activity that they capture from the views.
     */
    @Override
    @CallSuper
    public void unbind() {
        UserVerifyInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPrivilegeContainer = null;

        verifyView.setOnClickListener(null);
        verifyView = null;
        allPrivilegeView.setOnClickListener(null);
        allPrivilegeView = null;
    }
}
