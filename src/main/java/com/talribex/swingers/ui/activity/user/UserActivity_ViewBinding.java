/*
 * Finds eight required views in UserActivity's layout and stores them in the activity's fields,
 * with no click handlers. unbind nulls those fields once and throws IllegalStateException on a
 * repeated call.
 */
package com.talribex.swingers.ui.activity.user;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talribex.swingers.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserActivity_ViewBinding implements Unbinder {

    private UserActivity target;

    @UiThread
    public UserActivity_ViewBinding(UserActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType finds and casts in one step and throws if the id is missing or
        // the view has another type, so a layout change shows up at bind time.
        target.mTvBaseInfo = Utils.findRequiredViewAsType(source, R.id.tvBaseInfo, "field 'mTvBaseInfo'", TextView.class);
        target.mTvLocationText = Utils.findRequiredViewAsType(source, R.id.tvLocationText, "field 'mTvLocationText'", TextView.class);
        target.mTvAccountInfo = Utils.findRequiredViewAsType(source, R.id.tvAccountInfo, "field 'mTvAccountInfo'", TextView.class);
        target.mTvPartnerInfoLabel = Utils.findRequiredViewAsType(source, R.id.tvPartnerInfoLabel, "field 'mTvPartnerInfoLabel'", TextView.class);
        // The partner row is stored as a plain View, so any view type works for that id.
        target.mPartnerLayout = Utils.findRequiredView(source, R.id.rlPartnerInfo, "field 'mPartnerLayout'");
        target.mTvPartnerInfo = Utils.findRequiredViewAsType(source, R.id.tvPartnerInfo, "field 'mTvPartnerInfo'", TextView.class);
        target.mSdVBackground = Utils.findRequiredViewAsType(source, R.id.sdvBackground, "field 'mSdVBackground'", SimpleDraweeView.class);
        target.mBottomSpace = Utils.findRequiredViewAsType(source, R.id.spaceBottom, "field 'mBottomSpace'", Space.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is read into a local before the field is nulled, so a second unbind is rejected
        // while this call can still clear the fields.
        UserActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvBaseInfo = null;
        target.mTvLocationText = null;
        target.mTvAccountInfo = null;
        target.mTvPartnerInfoLabel = null;
        target.mPartnerLayout = null;
        target.mTvPartnerInfo = null;
        target.mSdVBackground = null;
        target.mBottomSpace = null;
    }
}
