/*
 * Binds ImageListAdapter.ViewHolder's image, checkbox, GIF label and overlay views from an item
 * view. Checkbox clicks pass through a debouncing listener to the holder's onClick with the
 * clicked view. unbind nulls the fields, detaches the checkbox listener and throws if it is called
 * twice.
 */
package com.talribex.swingers.ui.activity.photo.chooser;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ImageListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ImageListAdapter.ViewHolder target;

  private View viewCheckBox;

  @UiThread
  public ImageListAdapter$ViewHolder_ViewBinding(final ImageListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    // The checkbox is bound as a plain View, so unlike the image and the GIF label it needs no
    // cast.
    view = Utils.findRequiredView(source, R.id.checkbox, "field 'checkBox' and method 'onClick'");
    target.checkBox = view;
    viewCheckBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvGif = Utils.findRequiredViewAsType(source, R.id.tv_gif, "field 'tvGif'", TextView.class);
    target.overlay = Utils.findRequiredView(source, R.id.overlay, "field 'overlay'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.checkBox = null;
    target.tvGif = null;
    target.overlay = null;

    // The separately kept checkbox reference is needed here because target.checkBox has already
    // been nulled above.
    viewCheckBox.setOnClickListener(null);
    viewCheckBox = null;
  }
}
