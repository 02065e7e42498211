/*
 * Connects CommentTimelineActivity's two view fields to views in the given layout and sends clicks
 * on the post view to onPostClick. unbind undoes all of this. The constructor stores both the
 * target and the post view, because unbind needs both.
 */
package com.talribex.swingers.ui.activity.timeline;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class CommentTimelineActivity_ViewBinding implements Unbinder {
    private CommentTimelineActivity target;

    @UiThread
    public CommentTimelineActivity_ViewBinding(CommentTimelineActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when no view has this id or the view has another type, and
        // the quoted string names the field in that error.
        target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mEdtContent'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.post, "field 'mTvPost' and method 'onPostClick'");
        target.mTvPost = Utils.castView(view, R.id.post, "field 'mTvPost'", TextView.class);
        // Keeps the post view so unbind can remove its click listener after the target's fields
        // are cleared.
        postView = view;
        // ButterKnife's DebouncingOnClickListener ignores a click that follows another too
        // quickly, so a fast double tap does not call onPostClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPostClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentTimelineActivity target = this.target;
        // A second call finds target null and throws, so each binding can be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEdtContent = null;
        target.mTvPost = null;

        // Removing the listener drops the reference it holds to the activity.
        postView.setOnClickListener(null);
        postView = null;
    }

    private View postView;
}
