/*
 * Binds HomeFragment's toolbar field and routes fab clicks through a debouncing listener to
 * onPubTimelineClick; unbind clears both, then lets BaseTabFragment_ViewBinding release its own
 * bindings.
 */
package com.talribex.swingers.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.base.BaseTabFragment_ViewBinding;

public class HomeFragment_ViewBinding extends BaseTabFragment_ViewBinding {
  private HomeFragment target;

  /**
   * Kept so unbind can detach the click listener, which holds the fragment.
   */
  private View fabView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Both lookups throw if the id is missing from source, and the quoted text names the field or
    // method in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.fab, "method 'onPubTimelineClick'");
    fabView = view;
    // The debouncing listener drops a click that comes right after another, so a quick double tap
    // opens the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPubTimelineClick();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;

    fabView.setOnClickListener(null);
    fabView = null;

    super.unbind();
  }
}
