/*
 * Binds DynamicTimelineViewHolder's views on top of the parent binding and routes clicks on
 * comment, like and the optional block view to the holder's handlers. Each clicked view is also
 * kept here so unbind can detach its listener. unbind clears the holder's fields, removes those
 * listeners, and runs the parent unbind last.
 */
package com.talribex.swingers.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.widget.DynamicImageContentView;
import com.talribex.swingers.ui.widget.DynamicTextView;

public class DynamicTimelineViewHolder_ViewBinding extends DynamicUserViewHolder_ViewBinding {
  private DynamicTimelineViewHolder target3;

  private View commentView;

  private View likeView;

  private View blockView;

  @UiThread
  public DynamicTimelineViewHolder_ViewBinding(final DynamicTimelineViewHolder target3, View source) {
    super(target3, source);

    this.target3 = target3;

    target3.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", DynamicTextView.class);
    View view;
    // One lookup serves both the field and the click handler. The view is cast to TextView
    // separately, so a wrong type fails with the field name in the message.
    view = Utils.findRequiredView(source, R.id.tvComment, "field 'tvComment' and method 'onCommentClick'");
    target3.tvComment = Utils.castView(view, R.id.tvComment, "field 'tvComment'", TextView.class);
    commentView = view;
    // Clicks go through DebouncingOnClickListener, so a burst of rapid taps is collapsed into one
    // call to onCommentClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target3.onCommentClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLike, "field 'tvLike' and method 'onLikeClick'");
    target3.tvLike = Utils.castView(view, R.id.tvLike, "field 'tvLike'", TextView.class);
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target3.onLikeClick(p0);
      }
    });
    target3.dynamicImageContentView = Utils.findRequiredViewAsType(source, R.id.dynamicImageContentView, "field 'dynamicImageContentView'", DynamicImageContentView.class);
    // blockView is looked up without a requirement. Layouts without it leave the field null and
    // get no listener, matching the @Optional handler.
    view = source.findViewById(R.id.blockView);
    target3.blockView = view;
    if (view != null) {
      blockView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target3.onBlockClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    DynamicTimelineViewHolder target3 = this.target3;
    if (target3 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target3 = null;

    target3.tvContent = null;
    target3.tvComment = null;
    target3.tvLike = null;
    target3.dynamicImageContentView = null;
    target3.blockView = null;

    commentView.setOnClickListener(null);
    commentView = null;
    likeView.setOnClickListener(null);
    likeView = null;

    // Only a block view found at binding time has a listener to remove.
    if (blockView != null) {
      blockView.setOnClickListener(null);
      blockView = null;
    }

    super.unbind();
  }
}
