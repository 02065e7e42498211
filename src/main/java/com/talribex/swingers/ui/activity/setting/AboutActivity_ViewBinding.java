/*
 * Wires AboutActivity's views and click handlers from an inflated layout. The constructor looks up
 * each required id, assigns the target's fields, and routes the debug and update buttons to their
 * handler methods through debouncing listeners. unbind reverses this once, nulling the target's
 * fields and detaching both listeners.
 */
package com.talribex.swingers.ui.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * Kept only so unbind can remove the listener; the same btn_debug view is also the target's
   * mDebugView.
   */
  private View debugClickView;

  private View checkUpdateView;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if an id is missing from the layout; the string names the field or
    // method in that error.
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    target.mSnackContainer = Utils.findRequiredView(source, R.id.container, "field 'mSnackContainer'");
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_debug, "field 'mDebugView' and method 'onDebugClick'");
    target.mDebugView = view;
    debugClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDebugClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update, "method 'onCheckUpdateClick'");
    checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheckUpdateClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind ends here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvVersion = null;
    target.mSnackContainer = null;
    target.mLogo = null;
    target.mDebugView = null;

    debugClickView.setOnClickListener(null);
    debugClickView = null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
  }
}
