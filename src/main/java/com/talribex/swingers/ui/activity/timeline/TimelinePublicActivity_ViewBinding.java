/*
 * Binds TimelinePublicActivity's views: the constructor looks up each required view by id, assigns
 * it to the matching field, and wires the post and image-rule views to onPostClick and
 * onImageRuleClick through debouncing click listeners. unbind clears those fields and listeners,
 * and a second call throws because target is already null.
 */
package com.talribex.swingers.ui.activity.timeline;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class TimelinePublicActivity_ViewBinding implements Unbinder {
  private TimelinePublicActivity target;

  private View viewPost;

  private View viewImageRule;

  @UiThread
  public TimelinePublicActivity_ViewBinding(final TimelinePublicActivity target, View source) {
    this.target = target;

    View view;
    target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.edt_timeline_content, "field 'mEdtContent'", EditText.class);
    // The post view is looked up once, then cast into mTvPost and given the click listener.
    view = Utils.findRequiredView(source, R.id.tv_timeline_post, "field 'mTvPost' and method 'onPostClick'");
    target.mTvPost = Utils.castView(view, R.id.tv_timeline_post, "field 'mTvPost'", TextView.class);
    viewPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPostClick();
      }
    });
    target.mTvContentWord = Utils.findRequiredViewAsType(source, R.id.tv_timeline_content_word, "field 'mTvContentWord'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view_pic, "field 'mGridView'", GridView.class);
    // The image-rule view is not stored on the activity; it is kept here only so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.tv_timeline_image_rule, "method 'onImageRuleClick'");
    viewImageRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageRuleClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimelinePublicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.mEdtContent = null;
    target.mTvPost = null;
    target.mTvContentWord = null;
    target.mGridView = null;

    viewPost.setOnClickListener(null);
    viewPost = null;
    viewImageRule.setOnClickListener(null);
    viewImageRule = null;
  }
}
