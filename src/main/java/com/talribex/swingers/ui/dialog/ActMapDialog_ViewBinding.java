/*
 * Connects an ActMapDialog to its inflated views: the constructor looks up each button by id,
 * assigns the five map TextViews to the dialog's fields and attaches click listeners that call the
 * dialog's handlers, and unbind later reverses all of it. The views are also kept in this object's
 * own fields because unbind must remove their listeners after the dialog's references are cleared.
 */
package com.talribex.swingers.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class ActMapDialog_ViewBinding implements Unbinder {
  private ActMapDialog target;

  private View amapButton;

  private View baiduButton;

  private View tencentButton;

  private View sogouButton;

  private View googleButton;

  private View webButton;

  @UiThread
  public ActMapDialog_ViewBinding(final ActMapDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the text names the field and
    // method for that error message; castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_amap, "field 'mTvAmap' and method 'onAmapClick'");
    target.mTvAmap = Utils.castView(view, R.id.tv_amap, "field 'mTvAmap'", TextView.class);
    amapButton = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAmapClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_baidu, "field 'mTvBaidu' and method 'onBaiduClick'");
    target.mTvBaidu = Utils.castView(view, R.id.tv_baidu, "field 'mTvBaidu'", TextView.class);
    baiduButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBaiduClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tencent, "field 'mTvTencent' and method 'onTencentClick'");
    target.mTvTencent = Utils.castView(view, R.id.tv_tencent, "field 'mTvTencent'", TextView.class);
    tencentButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTencentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sogou, "field 'mTvSogou' and method 'onSogouClick'");
    target.mTvSogou = Utils.castView(view, R.id.tv_sogou, "field 'mTvSogou'", TextView.class);
    sogouButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSogouClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_google, "field 'mTvGoogle' and method 'onGoogleClick'");
    target.mTvGoogle = Utils.castView(view, R.id.tv_google, "field 'mTvGoogle'", TextView.class);
    googleButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoogleClick();
      }
    });
    // The web button has no field in the dialog, so only its listener is wired.
    view = Utils.findRequiredView(source, R.id.tv_web, "method 'onWebClick'");
    webButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWebClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActMapDialog target = this.target;
    // Because target is cleared right after this check, a second unbind call throws here rather
    // than detaching the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAmap = null;
    target.mTvBaidu = null;
    target.mTvTencent = null;
    target.mTvSogou = null;
    target.mTvGoogle = null;

    // Removing each listener stops a click on a still-attached view from reaching the dialog after
    // its fields are cleared.
    amapButton.setOnClickListener(null);
    amapButton = null;
    baiduButton.setOnClickListener(null);
    baiduButton = null;
    tencentButton.setOnClickListener(null);
    tencentButton = null;
    sogouButton.setOnClickListener(null);
    sogouButton = null;
    googleButton.setOnClickListener(null);
    googleButton = null;
    webButton.setOnClickListener(null);
    webButton = null;
  }
}
