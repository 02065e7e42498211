/*
 * Extends the parent row's binding with the tvContent lookup. The constructor binds the parent's
 * fields first, and unbind clears tvContent before handing over to the parent's unbind.
 */
package com.talribex.swingers.ui.viewholder;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.widget.DynamicTextView;

public class DynamicTextViewHolder_ViewBinding extends DynamicUserViewHolder_ViewBinding {
  private DynamicTextViewHolder target2;

  @UiThread
  public DynamicTextViewHolder_ViewBinding(DynamicTextViewHolder target2, View source) {
    super(target2, source);

    this.target2 = target2;

    target2.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", DynamicTextView.class);
  }

  @Override
  public void unbind() {
    DynamicTextViewHolder target2 = this.target2;
    // Guards against a second unbind at this level, before the parent's own check runs.
    if (target2 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target2 = null;

    target2.tvContent = null;

    super.unbind();
  }
}
