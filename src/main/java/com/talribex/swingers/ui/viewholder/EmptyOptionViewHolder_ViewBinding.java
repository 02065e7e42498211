/*
 * Assigns EmptyOptionViewHolder's icon, text and button from a layout by id, throwing if any view
 * is missing or has the wrong type. unbind nulls all three fields and clears the target. A second
 * unbind throws, so each binding is single-use.
 */
package com.talribex.swingers.ui.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class EmptyOptionViewHolder_ViewBinding implements Unbinder {
  private EmptyOptionViewHolder target;

  @UiThread
  public EmptyOptionViewHolder_ViewBinding(EmptyOptionViewHolder target, View source) {
    this.target = target;

    target.mBtnOption = Utils.findRequiredViewAsType(source, R.id.btnOption, "field 'mBtnOption'", Button.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'mIvIcon'", ImageView.class);
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'mTvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyOptionViewHolder target = this.target;
    // A null target means unbind already ran; calling it twice is treated as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnOption = null;
    target.mIvIcon = null;
    target.mTvText = null;
  }
}
