/*
 * Connects the photo detail activity to its inflated layout. The constructor looks up each
 * required view by id, casts it to its declared type where one is needed, stores it in the
 * activity's field, and for clickable views installs a debouncing click listener that calls the
 * matching activity handler. unbind reverses this: it nulls every view field on the activity and
 * removes every listener, so views stop referring to the activity after it is released. unbind can
 * run only once per binding.
 */
package com.talribex.swingers.ui.activity.user.photo;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class UserPhotoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and checked there, so a second unbind call fails instead of silently doing
   * nothing.
   */
  private UserPhotoDetailActivity target;

  /**
   * The clickable views are kept here only so unbind can detach their listeners; the refuse and
   * agree buttons have no field on the activity and appear only here.
   */
  private View userLayoutView;

  private View optionButtonView;

  private View browseNumberView;

  private View browseTimeView;

  private View refuseButtonView;

  private View agreeButtonView;

  @UiThread
  public UserPhotoDetailActivity_ViewBinding(final UserPhotoDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, and the description string
    // becomes part of that error message.
    view = Utils.findRequiredView(source, R.id.user_layout, "field 'mUserLayout' and method 'onUserClick'");
    target.mUserLayout = view;
    userLayoutView = view;
    // Each handler captures the final target parameter, not the field, so clearing the field in
    // unbind does not stop a listener by itself; unbind removes the listeners explicitly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_option, "field 'mBtnOption' and method 'onOptionButtonClick'");
    // castView throws if the found view is not a Button, so a layout type change surfaces here at
    // bind time.
    target.mBtnOption = Utils.castView(view, R.id.button_option, "field 'mBtnOption'", Button.class);
    optionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionButtonClick();
      }
    });
    target.mProcessLayout = Utils.findRequiredView(source, R.id.layout_process, "field 'mProcessLayout'");
    target.mPhotoRecyclerView = Utils.findRequiredViewAsType(source, R.id.photo_recycler_view, "field 'mPhotoRecyclerView'", RecyclerView.class);
    target.mBrowseTipLayout = Utils.findRequiredView(source, R.id.layout_browse_tip, "field 'mBrowseTipLayout'");
    view = Utils.findRequiredView(source, R.id.text_browse_number, "field 'mTvBrowseNumber' and method 'onBrowseNumberClick'");
    target.mTvBrowseNumber = Utils.castView(view, R.id.text_browse_number, "field 'mTvBrowseNumber'", TextView.class);
    browseNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBrowseNumberClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_browse_time, "field 'mTvBrowseTime' and method 'onBrowseTimeClick'");
    target.mTvBrowseTime = Utils.castView(view, R.id.text_browse_time, "field 'mTvBrowseTime'", TextView.class);
    browseTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBrowseTimeClick();
      }
    });
    target.mPbBrowseProgress = Utils.findRequiredViewAsType(source, R.id.progress_browse, "field 'mPbBrowseProgress'", ProgressBar.class);
    // Only a click handler is bound for this button; the activity keeps no reference to it.
    view = Utils.findRequiredView(source, R.id.button_refuse, "method 'onRefuseButtonClick'");
    refuseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefuseButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_agree, "method 'onAgreeButtonClick'");
    agreeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgreeButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPhotoDetailActivity target = this.target;
    // Reading and clearing the field before any other work means a repeated call fails at once
    // rather than touching views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserLayout = null;
    target.mBtnOption = null;
    target.mProcessLayout = null;
    target.mPhotoRecyclerView = null;
    target.mBrowseTipLayout = null;
    target.mTvBrowseNumber = null;
    target.mTvBrowseTime = null;
    target.mPbBrowseProgress = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    userLayoutView.setOnClickListener(null);
    userLayoutView = null;
    optionButtonView.setOnClickListener(null);
    optionButtonView = null;
    browseNumberView.setOnClickListener(null);
    browseNumberView = null;
    browseTimeView.setOnClickListener(null);
    browseTimeView = null;
    refuseButtonView.setOnClickListener(null);
    refuseButtonView = null;
    agreeButtonView.setOnClickListener(null);
    agreeButtonView = null;
  }
}
