/*
 * Binds SettingActivity's cache-size TextView and attaches a debouncing click listener to each of
 * nine rows, each calling one of the activity's click methods. The row views are kept in this
 * binder only so unbind can detach their listeners afterwards.
 */
package com.talribex.swingers.ui.activity.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * The activity has no field for any of these rows. These references are the only way unbind can
   * reach the views.
   */
  private View accountSafeView;
  private View privacySettingView;
  private View blackListView;
  private View pushSettingView;
  private View helpView;
  private View aboutView;
  private View destroyAccountView;
  private View logoutView;
  private View cleanCacheView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    View view;
    // This is the only view stored on the activity. The rows below are looked up just to receive
    // listeners, which is why their descriptions name only a method.
    target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mTvCacheSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.account_safe_layout, "method 'onAccountSafeClick'");
    accountSafeView = view;
    // Debouncing drops a click that comes too soon after the previous one, so a double tap opens
    // one screen instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountSafeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_setting_layout, "method 'onPrivacySettingClick'");
    privacySettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacySettingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.blacklist_layout, "method 'onBlackListClick'");
    blackListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBlackListClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_push_layout, "method 'onPushSettingClick'");
    pushSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPushSettingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.help_layout, "method 'onHelpClick'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_layout, "method 'onAboutClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.destroy_account_layout, "method 'onDestroyAccountClick'");
    destroyAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDestroyAccountClick();
      }
    });
    // Debouncing here keeps a double tap from showing two logout confirmation dialogs.
    view = Utils.findRequiredView(source, R.id.logout_layout, "method 'onLogoutClick'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClick();
      }
    });
    // Each row added to the activity needs a view field, a lookup and a listener here, plus a
    // matching cleanup in unbind.
    view = Utils.findRequiredView(source, R.id.clean_cache_layout, "method 'onCleanCacheClick'");
    cleanCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanCacheClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // The first unbind clears target, so calling unbind a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCacheSize = null;

    // Each listener captures target. Clearing the listener and then the reference, row by row,
    // releases the activity from all nine views.
    accountSafeView.setOnClickListener(null);
    accountSafeView = null;
    privacySettingView.setOnClickListener(null);
    privacySettingView = null;
    blackListView.setOnClickListener(null);
    blackListView = null;
    pushSettingView.setOnClickListener(null);
    pushSettingView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    destroyAccountView.setOnClickListener(null);
    destroyAccountView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    cleanCacheView.setOnClickListener(null);
    cleanCacheView = null;
  }
}
