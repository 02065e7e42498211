/*
 * Assigns LoadMoreViewHolder's progress bar and two labels from a layout by id. unbind nulls the
 * three fields and clears the target, and a second call throws.
 */
package com.talribex.swingers.ui.viewholder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class LoadMoreViewHolder_ViewBinding implements Unbinder {
  private LoadMoreViewHolder target;

  @UiThread
  public LoadMoreViewHolder_ViewBinding(LoadMoreViewHolder target, View source) {
    this.target = target;

    // Optional lookup: a missing id leaves the field null instead of throwing, which is why the
    // holder null-checks each view.
    target.mProgressBar = Utils.findOptionalViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mTvLabel = Utils.findOptionalViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
    target.mTvLabelLoading = Utils.findOptionalViewAsType(source, R.id.tv_label_loading, "field 'mTvLabelLoading'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadMoreViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mTvLabel = null;
    target.mTvLabelLoading = null;
  }
}
