/*
 * Looks up the seven SwitchView fields of PrivacySettingActivity in the given layout and clears
 * them again in unbind. No listeners are attached here, because the activity registers itself on
 * each switch in onCreate.
 */
package com.talribex.swingers.ui.activity.timeline;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.widget.SwitchView;

public class PrivacySettingActivity_ViewBinding implements Unbinder {
    private PrivacySettingActivity target;

    @UiThread
    public PrivacySettingActivity_ViewBinding(PrivacySettingActivity target, View source) {
        this.target = target;

        // Each lookup fails when the id is missing or the view is not a SwitchView, and the quoted
        // string names the field in that error.
        target.mSwNearby = Utils.findRequiredViewAsType(source, R.id.switch_nearby, "field 'mSwNearby'", SwitchView.class);
        target.mSwTimeline = Utils.findRequiredViewAsType(source, R.id.switch_timeline, "field 'mSwTimeline'", SwitchView.class);
        target.mSwVerify = Utils.findRequiredViewAsType(source, R.id.switch_verify, "field 'mSwVerify'", SwitchView.class);
        target.mSwFree = Utils.findRequiredViewAsType(source, R.id.switch_free, "field 'mSwFree'", SwitchView.class);
        target.mSwSingleMale = Utils.findRequiredViewAsType(source, R.id.switch_male_single, "field 'mSwSingleMale'", SwitchView.class);
        target.mSwSingleFemale = Utils.findRequiredViewAsType(source, R.id.switch_female_single, "field 'mSwSingleFemale'", SwitchView.class);
        target.mSwCp = Utils.findRequiredViewAsType(source, R.id.switch_cp, "field 'mSwCp'", SwitchView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrivacySettingActivity target = this.target;
        // A second call throws, so each binding can be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind all seven fields are null, so any later use of them in the activity sees
        // null.
        target.mSwNearby = null;
        target.mSwTimeline = null;
        target.mSwVerify = null;
        target.mSwFree = null;
        target.mSwSingleMale = null;
        target.mSwSingleFemale = null;
        target.mSwCp = null;
    }
}
