/*
 * Binds ImageChooserActivity's grid, group list, done button, group layout, group name and shadow
 * views from a source view. Clicks on the done button, group layout and group name each go through
 * a debouncing listener that calls the matching method on the activity. unbind nulls every bound
 * field and detaches the three listeners; calling it a second time throws.
 */
package com.talribex.swingers.ui.activity.photo.chooser;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class ImageChooserActivity_ViewBinding implements Unbinder {
  private ImageChooserActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the activity's
   * own fields have been nulled.
   */
  private View viewTvDone;

  private View viewGroupLayout;

  private View viewTvGroupName;

  @UiThread
  public ImageChooserActivity_ViewBinding(final ImageChooserActivity target, View source) {
    this.target = target;

    View view;
    target.mImagesGv = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'mImagesGv'", GridView.class);
    target.mGroupListView = Utils.findRequiredViewAsType(source, R.id.lv_groups, "field 'mGroupListView'", ListView.class);
    // One lookup serves both the field and its click method, so a missing tv_done fails with a
    // message naming both.
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'mTvDone' and method 'onDoneClick'");
    target.mTvDone = Utils.castView(view, R.id.tv_done, "field 'mTvDone'", TextView.class);
    viewTvDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_group, "field 'mGroupLayout' and method 'onGroupLayoutClick'");
    target.mGroupLayout = Utils.castView(view, R.id.layout_group, "field 'mGroupLayout'", FrameLayout.class);
    viewGroupLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_currentGroupName, "field 'mTvGroupName' and method 'onGroupNameClick'");
    target.mTvGroupName = Utils.castView(view, R.id.tv_currentGroupName, "field 'mTvGroupName'", TextView.class);
    viewTvGroupName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupNameClick();
      }
    });
    // The shadow view gets no listener, so unbind only has to null its field.
    target.mGroupShadow = Utils.findRequiredView(source, R.id.view_shadow, "field 'mGroupShadow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageChooserActivity target = this.target;
    // Clearing target first makes any later unbind call fail here rather than run the clean-up
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImagesGv = null;
    target.mGroupListView = null;
    target.mTvDone = null;
    target.mGroupLayout = null;
    target.mTvGroupName = null;
    target.mGroupShadow = null;

    // Detaching the listeners drops the anonymous classes, which capture target, from the views.
    viewTvDone.setOnClickListener(null);
    viewTvDone = null;
    viewGroupLayout.setOnClickListener(null);
    viewGroupLayout = null;
    viewTvGroupName.setOnClickListener(null);
    viewTvGroupName = null;
  }
}
