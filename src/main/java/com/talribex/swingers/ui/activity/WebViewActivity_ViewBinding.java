/*
 * Butter Knife binding for WebViewActivity. The constructor fills the title, close, reload stub
 * and web view fields from the root view and routes close clicks to onCloseClick. unbind nulls
 * those fields and detaches the close listener, and it may run only once.
 */
package com.talribex.swingers.ui.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.widget.ProgressWebView;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  /**
   * The same view as mCloseView, kept here so unbind can still detach its listener after clearing
   * the activity's field.
   */
  private View closeView;

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    // The title view is looked up by an id from butterknife.R, matching the @BindView on mTvTitle.
    target.mTvTitle = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'mCloseView' and method 'onCloseClick'");
    target.mCloseView = view;
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
    target.mViewStubReload = Utils.findRequiredViewAsType(source, R.id.view_stub_reload, "field 'mViewStubReload'", ViewStub.class);
    target.mProgressWebView = Utils.findRequiredViewAsType(source, R.id.progress_web_view, "field 'mProgressWebView'", ProgressWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    // Throws on a second call, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mCloseView = null;
    target.mViewStubReload = null;
    target.mProgressWebView = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
