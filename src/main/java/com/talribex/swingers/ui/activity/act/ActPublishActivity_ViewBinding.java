/*
 * Wires an ActPublishActivity to the views of a given view hierarchy and later detaches it again.
 * The constructor looks up each required view by id, casts it to the type of the matching field,
 * stores it on the target and, for clickable views, installs a debouncing listener that calls a
 * no-argument handler on the target. Views that received a listener are also kept in this object's
 * own fields, because unbind needs them to remove those listeners. unbind may run only once per
 * binding; it clears the target's fields, drops the listeners and throws on a second call.
 */
package com.talribex.swingers.ui.activity.act;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.widget.Borderable;
import com.talribex.swingers.ui.widget.SwitchView;
import com.facebook.drawee.view.SimpleDraweeView;

public class ActPublishActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null; that null is how a repeated unbind is detected.
   */
  private ActPublishActivity target;

  /**
   * Each view* field keeps a view that got a click listener, so unbind can remove it. Eleven views
   * are tracked: nine are also stored on the target, and the camera and publish views have only a
   * handler.
   */
  private View viewCoupleFemaleAge;

  private View viewCoupleMaleAge;

  private View viewSingleFemaleAge;

  private View viewSingleMaleAge;

  private View viewPush;

  private View viewActWithPartner;

  private View viewActTitle;

  private View viewActLocation;

  private View viewActCountDown;

  private View viewCamera;

  private View viewPublish;

  /**
   * Every lookup uses a required view, so a missing id or a wrong type throws here and no binding
   * is returned; the quoted description names the field or method for that error message.
   */
  @UiThread
  public ActPublishActivity_ViewBinding(ActPublishActivity target, View source) {
    this.target = target;

    target.mScrollView = Utils.findRequiredViewAsType(source, com.google.android.material.R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    View view;
    // The lookup and the cast are separate steps because the same View is needed both as the typed
    // field and as the host of the click listener.
    view = Utils.findRequiredView(source, R.id.tv_couple_female_age, "field 'mTvCoupleFemaleAge' and method 'onCoupleFemaleAgeClick'");
    target.mTvCoupleFemaleAge = Utils.castView(view, R.id.tv_couple_female_age, "field 'mTvCoupleFemaleAge'", TextView.class);
    viewCoupleFemaleAge = view;
    // The debouncing listener ignores a click that arrives before re-enabling is posted to the
    // main thread. That state is shared by all such listeners, so a fast double tap calls
    // onCoupleFemaleAgeClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCoupleFemaleAgeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_couple_male_age, "field 'mTvCoupleMaleAge' and method 'onCoupleMaleAgeClick'");
    target.mTvCoupleMaleAge = Utils.castView(view, R.id.tv_couple_male_age, "field 'mTvCoupleMaleAge'", TextView.class);
    viewCoupleMaleAge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCoupleMaleAgeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_single_female_age, "field 'mTvSingleFemaleAge' and method 'onSingleFemaleAgeClick'");
    target.mTvSingleFemaleAge = Utils.castView(view, R.id.tv_single_female_age, "field 'mTvSingleFemaleAge'", TextView.class);
    viewSingleFemaleAge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSingleFemaleAgeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_single_male_age, "field 'mTvSingleMaleAge' and method 'onSingleMaleAgeClick'");
    target.mTvSingleMaleAge = Utils.castView(view, R.id.tv_single_male_age, "field 'mTvSingleMaleAge'", TextView.class);
    viewSingleMaleAge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSingleMaleAgeClick();
      }
    });
    // The four layout containers are stored as plain View, with no cast and no listener, so unbind
    // only has to null them.
    target.mCoupleMaleLayout = Utils.findRequiredView(source, R.id.layout_couple_male, "field 'mCoupleMaleLayout'");
    target.mCoupleFemaleLayout = Utils.findRequiredView(source, R.id.layout_couple_female, "field 'mCoupleFemaleLayout'");
    target.mSingleFemaleLayout = Utils.findRequiredView(source, R.id.layout_single_female, "field 'mSingleFemaleLayout'");
    target.mSingleMaleLayout = Utils.findRequiredView(source, R.id.layout_single_male, "field 'mSingleMaleLayout'");
    // These switches are bound as fields only; their clicks are handled by the views themselves,
    // not by this binding.
    target.mScCouple = Utils.findRequiredViewAsType(source, R.id.sc_couple, "field 'mScCouple'", SwitchView.class);
    target.mScSingleMale = Utils.findRequiredViewAsType(source, R.id.sc_single_male, "field 'mScSingleMale'", SwitchView.class);
    target.mScSingleFemale = Utils.findRequiredViewAsType(source, R.id.sc_single_female, "field 'mScSingleFemale'", SwitchView.class);
    // The push switch is both a field and a click source, so it follows the find, cast and listen
    // pattern and is tracked in viewPush.
    view = Utils.findRequiredView(source, R.id.sc_push, "field 'mScPush' and method 'onPushSwitchClick'");
    target.mScPush = Utils.castView(view, R.id.sc_push, "field 'mScPush'", SwitchView.class);
    viewPush = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPushSwitchClick();
      }
    });
    target.mScForbidVerify = Utils.findRequiredViewAsType(source, R.id.sc_forbid_verify, "field 'mScForbidVerify'", SwitchView.class);
    target.mScForbidVip = Utils.findRequiredViewAsType(source, R.id.sc_forbid_vip, "field 'mScForbidVip'", SwitchView.class);
    target.mTvPush = Utils.findRequiredViewAsType(source, R.id.tv_push, "field 'mTvPush'", TextView.class);
    // The male title is bound through the Borderable type, so findRequiredViewAsType throws if the
    // layout view does not implement it.
    target.mMaleTitle = Utils.findRequiredViewAsType(source, R.id.tv_single_male_title, "field 'mMaleTitle'", Borderable.class);
    target.mSdvPhoto = Utils.findRequiredViewAsType(source, R.id.sdv_photo, "field 'mSdvPhoto'", SimpleDraweeView.class);
    target.mCbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'mCbAgree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.sc_act_with_partner, "field 'mScActWithPartner' and method 'onWithPartnerSwitchClick'");
    target.mScActWithPartner = Utils.castView(view, R.id.sc_act_with_partner, "field 'mScActWithPartner'", SwitchView.class);
    viewActWithPartner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWithPartnerSwitchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_act_title, "field 'mTvActTitle' and method 'onActContentClick'");
    target.mTvActTitle = Utils.castView(view, R.id.tv_act_title, "field 'mTvActTitle'", TextView.class);
    viewActTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActContentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'mTvActLocation' and method 'onActLocationClick'");
    target.mTvActLocation = Utils.castView(view, R.id.tv_location, "field 'mTvActLocation'", TextView.class);
    viewActLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActLocationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_count_down, "field 'mTvActCountDown' and method 'onActCountDownClick'");
    target.mTvActCountDown = Utils.castView(view, R.id.tv_count_down, "field 'mTvActCountDown'", TextView.class);
    viewActCountDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActCountDownClick();
      }
    });
    // The camera view is never stored on the target, only in viewCamera, so unbind detaches its
    // listener but has no target field to clear.
    view = Utils.findRequiredView(source, R.id.sdv_photo_client, "method 'onCameraClick'");
    viewCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCameraClick();
      }
    });
    // The publish view is handled the same way: it is a click source only and is tracked in
    // viewPublish.
    view = Utils.findRequiredView(source, R.id.rb_act_publish, "method 'onPublishClick'");
    viewPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPublishClick();
      }
    });
  }

  /**
   * Overrides must call super, since this method is the one that clears the target and removes the
   * listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is nulled before any other work, so a second
    // call fails fast with IllegalStateException instead of running the clearing again.
    ActPublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields means the activity no longer holds the views after unbind.
    target.mScrollView = null;
    target.mTvCoupleFemaleAge = null;
    target.mTvCoupleMaleAge = null;
    target.mTvSingleFemaleAge = null;
    target.mTvSingleMaleAge = null;
    target.mCoupleMaleLayout = null;
    target.mCoupleFemaleLayout = null;
    target.mSingleFemaleLayout = null;
    target.mSingleMaleLayout = null;
    target.mScCouple = null;
    target.mScSingleMale = null;
    target.mScSingleFemale = null;
    target.mScPush = null;
    target.mScForbidVerify = null;
    target.mScForbidVip = null;
    target.mTvPush = null;
    target.mMaleTitle = null;
    target.mSdvPhoto = null;
    target.mCbAgree = null;
    target.mScActWithPartner = null;
    target.mTvActTitle = null;
    target.mTvActLocation = null;
    target.mTvActCountDown = null;

    // The tracked views cannot be null here because the constructor either assigned all eleven or
    // threw; each listener is removed before the reference is dropped.
    viewCoupleFemaleAge.setOnClickListener(null);
    viewCoupleFemaleAge = null;
    viewCoupleMaleAge.setOnClickListener(null);
    viewCoupleMaleAge = null;
    viewSingleFemaleAge.setOnClickListener(null);
    viewSingleFemaleAge = null;
    viewSingleMaleAge.setOnClickListener(null);
    viewSingleMaleAge = null;
    viewPush.setOnClickListener(null);
    viewPush = null;
    viewActWithPartner.setOnClickListener(null);
    viewActWithPartner = null;
    viewActTitle.setOnClickListener(null);
    viewActTitle = null;
    viewActLocation.setOnClickListener(null);
    viewActLocation = null;
    viewActCountDown.setOnClickListener(null);
    viewActCountDown = null;
    viewCamera.setOnClickListener(null);
    viewCamera = null;
    viewPublish.setOnClickListener(null);
    viewPublish = null;
  }
}
