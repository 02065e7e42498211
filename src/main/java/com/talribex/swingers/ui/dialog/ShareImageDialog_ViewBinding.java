/*
 * Fills ShareImageDialog's six view fields from its layout and routes its confirm and cancel
 * clicks. The constructor assigns the dialog's package-private fields directly and keeps the two
 * clickable views. unbind nulls those fields on the dialog, removes both click listeners and
 * refuses a second call.
 */
package com.talribex.swingers.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jpush.client.android.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class ShareImageDialog_ViewBinding implements Unbinder {
  private ShareImageDialog target;

  private View confirmView;

  private View cancelView;

  @UiThread
  public ShareImageDialog_ViewBinding(final ShareImageDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has a different type, and
    // the message names the field.
    target.mAvatar = Utils.findRequiredViewAsType(source, com.talribex.swingers.R.id.avatar, "field 'mAvatar'", SimpleDraweeView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, com.talribex.swingers.R.id.nickname, "field 'mTvNickname'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
    // The confirm view is both a field and a click target, so it is looked up once and then cast.
    // The combined description is reported if it is missing.
    view = Utils.findRequiredView(source, com.talribex.swingers.R.id.confirm, "field 'mTvConfirm' and method 'onConfirmClick'");
    target.mTvConfirm = Utils.castView(view, com.talribex.swingers.R.id.confirm, "field 'mTvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
    target.mEdtContent = Utils.findRequiredViewAsType(source, com.google.android.material.R.id.content, "field 'mEdtContent'", EditText.class);
    target.mTvShareContent = Utils.findRequiredViewAsType(source, com.talribex.swingers.R.id.share_content, "field 'mTvShareContent'", TextView.class);
    view = Utils.findRequiredView(source, com.talribex.swingers.R.id.cancel, "method 'onCancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the dialog reachable for clearing its fields after this.target is
    // nulled.
    ShareImageDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mTvNickname = null;
    target.mImage = null;
    target.mTvConfirm = null;
    target.mEdtContent = null;
    target.mTvShareContent = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
