/*
 * Gives SearchMainActivity's two search entries debounced click listeners and keeps each view so
 * unbind can detach them. No fields are bound, so unbind only clears listeners, and it throws
 * IllegalStateException if called twice.
 */
package com.talribex.swingers.ui.activity.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class SearchMainActivity_ViewBinding implements Unbinder {

    private SearchMainActivity target;

    private View findByAccountView;
    private View findByConditionView;

    @UiThread
    public SearchMainActivity_ViewBinding(final SearchMainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id, so a missing entry fails at bind
        // time rather than silently doing nothing.
        view = Utils.findRequiredView(source, R.id.tvFindByAccount, "method 'onFindByAccountClick'");
        findByAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFindByAccountClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.tvFindByCondition, "method 'onFindByConditionClick'");
        findByConditionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFindByConditionClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // No fields on the activity need clearing, so the target is checked and nulled directly
        // without a local copy.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        findByAccountView.setOnClickListener(null);
        findByAccountView = null;
        findByConditionView.setOnClickListener(null);
        findByConditionView = null;
    }
}
