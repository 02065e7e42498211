/*
 * Connects the views of UserInfoEditActivity's layout to the activity's fields and sends their
 * clicks to its handler methods. The constructor handles one view at a time: it looks up the view
 * by id under source, casts it into the matching activity field where there is one, keeps it in a
 * private field, and attaches a debouncing click listener that calls the activity's handler. The
 * avatar-rule and save views only get a click handler and no field. unbind reverses all of this
 * once, and a second call throws.
 */
package com.talribex.swingers.ui.activity.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserInfoEditActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind. unbind tests it for null to detect that the
   * bindings were already cleared.
   */
  private UserInfoEditActivity target;

  /**
   * Each View field holds the view that received a listener, so unbind can detach it. These are
   * kept apart from the target's fields because avatarRuleView and saveView have no field on the
   * target.
   */
  private View avatarView;

  private View genderView;

  private View sexOrientationView;

  private View nicknameView;

  private View ageView;

  private View heightView;

  private View weightView;

  private View locationView;

  private View hometownView;

  private View workView;

  private View educationView;

  private View smokeView;

  private View wechatView;

  private View qqView;

  private View avatarRuleView;

  private View saveView;

  /**
   * Runs on the UI thread. The activity fields are populated as soon as this returns, and each
   * lookup throws if source lacks the id.
   */
  @UiThread
  public UserInfoEditActivity_ViewBinding(final UserInfoEditActivity target, View source) {
    this.target = target;

    View view;
    // The description string is only used to build the error message when R.id.iv_avatar is
    // missing from source.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mAvatar' and method 'onAvatarClick'");
    // castView fails if the found view is not a SimpleDraweeView, so the layout and the field type
    // must agree.
    target.mAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mAvatar'", SimpleDraweeView.class);
    avatarView = view;
    // Butterknife's debouncing listener drops clicks that arrive before its posted re-enable runs,
    // so a rapid double tap calls onAvatarClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the captured constructor parameter rather than this.target, so clearing
        // this.target in unbind does not stop the call. Removing the listener is what stops it.
        target.onAvatarClick();
      }
    });
    // Every text row below repeats the same four steps: find the view, cast it to TextView into
    // the activity field, remember the view, and attach the listener.
    view = Utils.findRequiredView(source, R.id.tv_gender, "field 'mTvGender' and method 'onGenderClick'");
    target.mTvGender = Utils.castView(view, R.id.tv_gender, "field 'mTvGender'", TextView.class);
    genderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGenderClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sex_orientation, "field 'mTvSexOrientation' and method 'onSexOrientationClick'");
    target.mTvSexOrientation = Utils.castView(view, R.id.tv_sex_orientation, "field 'mTvSexOrientation'", TextView.class);
    sexOrientationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSexOrientationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'mTvNickname' and method 'onNicknameClick'");
    target.mTvNickname = Utils.castView(view, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    nicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNicknameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_age, "field 'mTvAge' and method 'onAgeClick'");
    target.mTvAge = Utils.castView(view, R.id.tv_age, "field 'mTvAge'", TextView.class);
    ageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAgeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_height, "field 'mTvHeight' and method 'onHeightClick'");
    target.mTvHeight = Utils.castView(view, R.id.tv_height, "field 'mTvHeight'", TextView.class);
    heightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeightClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weight, "field 'mTvWeight' and method 'onWeightClick'");
    target.mTvWeight = Utils.castView(view, R.id.tv_weight, "field 'mTvWeight'", TextView.class);
    weightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWeightClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'mTvLocation' and method 'onLocationClick'");
    target.mTvLocation = Utils.castView(view, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hometown, "field 'mTvHometown' and method 'onHometownClick'");
    target.mTvHometown = Utils.castView(view, R.id.tv_hometown, "field 'mTvHometown'", TextView.class);
    hometownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHometownClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_work, "field 'mTvWork' and method 'onWorkClick'");
    target.mTvWork = Utils.castView(view, R.id.tv_work, "field 'mTvWork'", TextView.class);
    workView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWorkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_education, "field 'mTvEducation' and method 'onEducationClick'");
    target.mTvEducation = Utils.castView(view, R.id.tv_education, "field 'mTvEducation'", TextView.class);
    educationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEducationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_smoke, "field 'mTvSmoke' and method 'onSmokeClick'");
    target.mTvSmoke = Utils.castView(view, R.id.tv_smoke, "field 'mTvSmoke'", TextView.class);
    smokeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSmokeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wechat, "field 'mTvWechat' and method 'onWechatClick'");
    target.mTvWechat = Utils.castView(view, R.id.tv_wechat, "field 'mTvWechat'", TextView.class);
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWechatClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qq, "field 'mTvQQ' and method 'onQQClick'");
    target.mTvQQ = Utils.castView(view, R.id.tv_qq, "field 'mTvQQ'", TextView.class);
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQQClick();
      }
    });
    // Only a click binding is made here, and no activity field is assigned, so the description
    // names just the method.
    view = Utils.findRequiredView(source, R.id.tv_avatar_rule, "method 'onReadAvatarRuleClick'");
    avatarRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReadAvatarRuleClick();
      }
    });
    // Same click-only binding as the avatar rule view, this time for the save view.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onSaveClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoEditActivity target = this.target;
    // unbind may run only once, and any later call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call is rejected even if a later line throws.
    this.target = null;

    // Drops the activity's references to its bound views after unbind.
    target.mAvatar = null;
    target.mTvGender = null;
    target.mTvSexOrientation = null;
    target.mTvNickname = null;
    target.mTvAge = null;
    target.mTvHeight = null;
    target.mTvWeight = null;
    target.mTvLocation = null;
    target.mTvHometown = null;
    target.mTvWork = null;
    target.mTvEducation = null;
    target.mTvSmoke = null;
    target.mTvWechat = null;
    target.mTvQQ = null;

    // Each listener captures the activity. Removing the listeners means the views no longer keep
    // the activity reachable, and the views themselves are then released.
    avatarView.setOnClickListener(null);
    avatarView = null;
    genderView.setOnClickListener(null);
    genderView = null;
    sexOrientationView.setOnClickListener(null);
    sexOrientationView = null;
    nicknameView.setOnClickListener(null);
    nicknameView = null;
    ageView.setOnClickListener(null);
    ageView = null;
    heightView.setOnClickListener(null);
    heightView = null;
    weightView.setOnClickListener(null);
    weightView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    hometownView.setOnClickListener(null);
    hometownView = null;
    workView.setOnClickListener(null);
    workView = null;
    educationView.setOnClickListener(null);
    educationView = null;
    smokeView.setOnClickListener(null);
    smokeView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    avatarRuleView.setOnClickListener(null);
    avatarRuleView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
