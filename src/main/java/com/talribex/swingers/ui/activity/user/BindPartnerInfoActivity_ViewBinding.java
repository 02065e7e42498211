/*
 * Connects a BindPartnerInfoActivity to its layout. The constructor finds ten required views by
 * id: nine text views and one button. It stores each in its field on the activity and gives it a
 * debouncing click listener that calls the matching handler. It also gives the save button a
 * listener, without storing it in an activity field. The binder keeps every clickable view in its
 * own field so unbind can detach the listener later. unbind runs once: it nulls the activity's
 * view fields and the binder's own references, and a second call throws IllegalStateException.
 */
package com.talribex.swingers.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class BindPartnerInfoActivity_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and cleared in unbind; null marks the binding as released, which is
     * what unbind checks to reject a second call.
     */
    private BindPartnerInfoActivity target;
    /**
     * Each of these fields holds a view that got a click listener, kept only so unbind can remove
     * it; the save button has no activity field, so saveView is the only handle to it.
     */
    private View genderView;
    private View sexOrientationView;
    private View ageView;
    private View heightView;
    private View weightView;
    private View hometownView;
    private View workView;
    private View educationView;
    private View smokeView;
    private View removeView;
    private View saveView;

    @UiThread
    public BindPartnerInfoActivity_ViewBinding(final BindPartnerInfoActivity target, View source) {
        this.target = target;

        // Reused scratch variable: the assignment inside each findRequiredView call captures the
        // raw view before castView narrows it, so the same instance is stored on the activity and
        // kept for unbinding.
        View view;
        target.mTvGender = Utils.castView(view = Utils.findRequiredView(source, R.id.tvGender, "field 'mTvGender' and method 'onGenderClick'"), R.id.tvGender, "field 'mTvGender'", TextView.class);
        genderView = view;
        // DebouncingOnClickListener ignores a click that arrives before the main thread has
        // processed the previous one, so a quick double tap reaches onGenderClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGenderClick();
            }
        });

        target.mTvSexOrientation = Utils.castView(view = Utils.findRequiredView(source, R.id.tvSexOrientation, "field 'mTvSexOrientation' and method 'onSexOrientationClick'"), R.id.tvSexOrientation, "field 'mTvSexOrientation'", TextView.class);
        sexOrientationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSexOrientationClick();
            }
        });

        target.mTvAge = Utils.castView(view = Utils.findRequiredView(source, R.id.tvAge, "field 'mTvAge' and method 'onAgeClick'"), R.id.tvAge, "field 'mTvAge'", TextView.class);
        ageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAgeClick();
            }
        });

        target.mTvHeight = Utils.castView(view = Utils.findRequiredView(source, R.id.tvHeight, "field 'mTvHeight' and method 'onHeightClick'"), R.id.tvHeight, "field 'mTvHeight'", TextView.class);
        heightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHeightClick();
            }
        });

        target.mTvWeight = Utils.castView(view = Utils.findRequiredView(source, R.id.tvWeight, "field 'mTvWeight' and method 'onWeightClick'"), R.id.tvWeight, "field 'mTvWeight'", TextView.class);
        weightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWeightClick();
            }
        });

        target.mTvHometown = Utils.castView(view = Utils.findRequiredView(source, R.id.tvHometown, "field 'mTvHometown' and method 'onHometownClick'"), R.id.tvHometown, "field 'mTvHometown'", TextView.class);
        hometownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHometownClick();
            }
        });

        target.mTvWork = Utils.castView(view = Utils.findRequiredView(source, R.id.tvWork, "field 'mTvWork' and method 'onWorkClick'"), R.id.tvWork, "field 'mTvWork'", TextView.class);
        workView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWorkClick();
            }
        });

        target.mTvEducation = Utils.castView(view = Utils.findRequiredView(source, R.id.tvEducation, "field 'mTvEducation' and method 'onEducationClick'"), R.id.tvEducation, "field 'mTvEducation'", TextView.class);
        educationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEducationClick();
            }
        });

        target.mTvSmoke = Utils.castView(view = Utils.findRequiredView(source, R.id.tvSmoke, "field 'mTvSmoke' and method 'onSmokeClick'"), R.id.tvSmoke, "field 'mTvSmoke'", TextView.class);
        smokeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSmokeClick();
            }
        });

        // This one is cast to Button rather than TextView, so btnRemove must be a Button in the
        // layout or castView throws.
        target.mBtnRemove = Utils.castView(view = Utils.findRequiredView(source, R.id.btnRemove, "field 'mBtnRemove' and method 'onRemovePartnerClick'"), R.id.btnRemove, "field 'mBtnRemove'", Button.class);
        removeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRemovePartnerClick();
            }
        });

        // The save button is found without a cast and stored on no activity field; the activity
        // only gets its click.
        view = Utils.findRequiredView(source, R.id.btnSave, "method 'onSaveClick'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaveClick();
            }
        });
    }

    /**
     * Clears in a fixed order: null this.target first so a repeated call hits the guard, then the
     * activity's view fields, then each listener before its view reference is dropped.
     */
    @Override
    @CallSuper
    public void unbind() {
        BindPartnerInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvGender = null;
        target.mTvSexOrientation = null;
        target.mTvAge = null;
        target.mTvHeight = null;
        target.mTvWeight = null;
        target.mTvHometown = null;
        target.mTvWork = null;
        target.mTvEducation = null;
        target.mTvSmoke = null;
        target.mBtnRemove = null;

        // Each anonymous listener holds the activity, so setting it to null removes that reference
        // from the view.
        genderView.setOnClickListener(null);
        genderView = null;
        sexOrientationView.setOnClickListener(null);
        sexOrientationView = null;
        ageView.setOnClickListener(null);
        ageView = null;
        heightView.setOnClickListener(null);
        heightView = null;
        weightView.setOnClickListener(null);
        weightView = null;
        hometownView.setOnClickListener(null);
        hometownView = null;
        workView.setOnClickListener(null);
        workView = null;
        educationView.setOnClickListener(null);
        educationView = null;
        smokeView.setOnClickListener(null);
        smokeView = null;
        removeView.setOnClickListener(null);
        removeView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
