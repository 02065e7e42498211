/*
 * Binding for BaseTabFragment. The constructor finds the required tab strip and view pager by id
 * in the source view, checks their types and stores them in the target's fields. unbind nulls both
 * fields and clears the target, so calling it a second time throws IllegalStateException.
 */
package com.talribex.swingers.ui.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.widget.PagerSlidingTabStrip;
import com.talribex.swingers.ui.widget.SwipeViewPager;

public class BaseTabFragment_ViewBinding implements Unbinder {
  private BaseTabFragment mTarget;

  @UiThread public BaseTabFragment_ViewBinding(BaseTabFragment target, View source) {
    mTarget = target;

    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", SwipeViewPager.class);
  }

  @CallSuper @Override public void unbind() {
    BaseTabFragment target = mTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    mTarget = null;

    target.mTab = null;
    target.mViewPager = null;
  }
}
