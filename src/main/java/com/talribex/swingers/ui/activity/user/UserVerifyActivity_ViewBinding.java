/*
 * Wires the views of a verification screen to fields and click handlers of UserVerifyActivity, and
 * later undoes that wiring. The constructor finds five state layouts plus the gender text, photo,
 * submit button and expiry text by id and stores them on the target. It then attaches debouncing
 * click listeners to seven views, each forwarding to a handler method on the target. Each
 * clickable view is also kept in a field of this class so unbind can detach its listener. unbind
 * must follow the constructor and may run only once, because a second call throws.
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
import com.facebook.drawee.view.SimpleDraweeView;

public class UserVerifyActivity_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind. Null afterwards marks the bindings as cleared.
     */
    private UserVerifyActivity target;

    /**
     * This field and the six view fields below are kept here rather than read back from the
     * target, so unbind can still detach their listeners after it nulls the target's fields.
     */
    private View genderView;

    private View submitView;

    private View photoView;

    private View failedVerifyAgainView;

    private View successVerifyAgainView;

    private View successVerifyAgainSecondView;

    private View waitingVerifyAgainView;

    /**
     * Runs on the main thread. Each lookup throws IllegalStateException, naming the field or
     * method from its description string, when the id is missing from source. castView also throws
     * when the view has another type, so a layout edit that drops or retypes a view fails here at
     * bind time.
     */
    @UiThread
    public UserVerifyActivity_ViewBinding(UserVerifyActivity target, View source) {
        this.target = target;

        View view;
        target.mVerifyStartLayout = Utils.findRequiredView(source, R.id.verify_start_layout, "field 'mVerifyStartLayout'");
        target.mVerifyReviewLayout = Utils.findRequiredView(source, R.id.verify_review_layout, "field 'mVerifyReviewLayout'");
        target.mVerifySuccessLayout = Utils.findRequiredView(source, R.id.verify_success_layout, "field 'mVerifySuccessLayout'");
        target.mVerifyFailedLayout = Utils.findRequiredView(source, R.id.verify_failed_layout, "field 'mVerifyFailedLayout'");
        target.mVerifyWaitingLayout = Utils.findRequiredView(source, R.id.verify_waiting_layout, "field 'mVerifyWaitingLayout'");
        // tv_gender is both a field and a click target. It is found once as a plain View, cast for
        // the field, and that same instance gets the listener.
        view = Utils.findRequiredView(source, R.id.tv_gender, "field 'mTvGender' and method 'onGenderClick'");
        target.mTvGender = Utils.castView(view, R.id.tv_gender, "field 'mTvGender'", TextView.class);
        genderView = view;
        // DebouncingOnClickListener drops a repeated click that arrives before the main thread
        // re-enables clicks, so a quick double tap calls onGenderClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGenderClick();
            }
        });
        target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'mUserPhoto'", SimpleDraweeView.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onSubmitClick'");
        target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitClick();
            }
        });
        target.mTvVerifyExpireDate = Utils.findRequiredViewAsType(source, R.id.tv_verify_expire_date, "field 'mTvVerifyExpireDate'", TextView.class);
        // btn_photo has no field on the target. Only its click is bound, and photoView keeps it
        // for unbind.
        view = Utils.findRequiredView(source, R.id.btn_photo, "method 'onPhotoClick'");
        photoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPhotoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_failed_verify_again, "method 'onFailedVerifyAgainClick'");
        failedVerifyAgainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFailedVerifyAgainClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_success_verify_again, "method 'onSuccessVerifyAgainClick'");
        successVerifyAgainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSuccessVerifyAgainClick();
            }
        });
        // Both success-state buttons route to the same onSuccessVerifyAgainClick, so the handler
        // cannot tell which one was tapped.
        view = Utils.findRequiredView(source, R.id.btn_success_verify_again_second, "method 'onSuccessVerifyAgainClick'");
        successVerifyAgainSecondView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSuccessVerifyAgainClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_waiting_verify_again, "method 'onWaitingVerifyAgainClick'");
        waitingVerifyAgainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWaitingVerifyAgainClick();
            }
        });
    }

    /**
     * Reads and nulls this.target before clearing anything, so a second call hits the null check
     * and throws instead of clearing twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        UserVerifyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVerifyStartLayout = null;
        target.mVerifyReviewLayout = null;
        target.mVerifySuccessLayout = null;
        target.mVerifyFailedLayout = null;
        target.mVerifyWaitingLayout = null;
        target.mTvGender = null;
        target.mUserPhoto = null;
        target.mBtnSubmit = null;
        target.mTvVerifyExpireDate = null;

        // Each anonymous listener captures target. Removing them stops a view that outlives the
        // activity from keeping the activity reachable.
        genderView.setOnClickListener(null);
        genderView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        photoView.setOnClickListener(null);
        photoView = null;
        failedVerifyAgainView.setOnClickListener(null);
        failedVerifyAgainView = null;
        successVerifyAgainView.setOnClickListener(null);
        successVerifyAgainView = null;
        successVerifyAgainSecondView.setOnClickListener(null);
        successVerifyAgainSecondView = null;
        waitingVerifyAgainView.setOnClickListener(null);
        waitingVerifyAgainView = null;
    }
}
