/*
 * Assigns LockPasswordViewHolder's input field and its list of four digit boxes from a layout by
 * id, throwing if any view is missing or has the wrong type. unbind nulls both fields and clears
 * the target; a second call throws.
 */
package com.talribex.swingers.ui.viewholder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class LockPasswordViewHolder_ViewBinding implements Unbinder {
  private LockPasswordViewHolder target;

  @UiThread
  public LockPasswordViewHolder_ViewBinding(LockPasswordViewHolder target, View source) {
    this.target = target;

    target.mEdtInput = Utils.findRequiredViewAsType(source, R.id.edtInput, "field 'mEdtInput'", EditText.class);
    // Boxes are listed in the order tv1 to tv4, which fixes the index order used for masking and
    // highlighting. Every lookup is required, so the null filtering never shortens the list below
    // four.
    target.mTvDigits = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv1, "field 'mTvDigits'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv2, "field 'mTvDigits'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv3, "field 'mTvDigits'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv4, "field 'mTvDigits'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    LockPasswordViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtInput = null;
    target.mTvDigits = null;
  }
}
