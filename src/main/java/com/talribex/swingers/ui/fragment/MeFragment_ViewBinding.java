/*
 * Looks up the fragment's view stub and toolbar by id in its root view, stores them in the
 * fragment's fields, and nulls them again in unbind. Both views are required, so a layout that
 * lacks either one fails at bind time with an exception naming the field.
 */
package com.talribex.swingers.ui.fragment;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  @UiThread
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    target.mContainerStub = Utils.findRequiredViewAsType(source, R.id.viewstub_container, "field 'mContainerStub'", ViewStub.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // Calling unbind twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerStub = null;
    target.mToolbar = null;
  }
}
