/*
 * Connects ChatInputBarViewHolder to its layout. The constructor looks up each view by id, stores
 * it in the holder's fields and attaches a debounced click listener to the seven clickable views,
 * each calling one handler. It keeps its own references to those seven views so that unbind can
 * detach their listeners and null every field. unbind works once and throws on any later call.
 */
package com.talribex.swingers.ui.activity.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.widget.FacePageView;

public class ChatInputBarViewHolder_ViewBinding implements Unbinder {
  private ChatInputBarViewHolder target;

  /**
   * These references exist only so unbind can remove the click listeners; the holder's own fields
   * are nulled separately.
   */
  private View contentView;

  private View faceNormalView;

  private View faceCheckedView;

  private View moreView;

  private View sendView;

  private View imageChooseView;

  private View cameraView;

  @UiThread
  public ChatInputBarViewHolder_ViewBinding(final ChatInputBarViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the quoted text names the field, and any
    // handler, for that error.
    target.mLayoutContent = Utils.findRequiredView(source, R.id.layout_content, "field 'mLayoutContent'");
    target.mLayoutMore = Utils.findRequiredView(source, R.id.layout_more, "field 'mLayoutMore'");
    view = Utils.findRequiredView(source, R.id.content, "field 'mEdtContent' and method 'onContentClick'");
    // castView checks the view's type, so a view of another type with this id fails at bind time
    // rather than at first use.
    target.mEdtContent = Utils.castView(view, R.id.content, "field 'mEdtContent'", EditText.class);
    contentView = view;
    // DebouncingOnClickListener calls doClick, which forwards the tap to onContentClick; the same
    // wiring repeats for each clickable view below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_face_normal, "field 'mIvFaceNormal' and method 'onFaceNormalClick'");
    target.mIvFaceNormal = Utils.castView(view, R.id.iv_face_normal, "field 'mIvFaceNormal'", ImageView.class);
    faceNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFaceNormalClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_face_checked, "field 'mIvFaceChecked' and method 'onFaceCheckedClick'");
    target.mIvFaceChecked = Utils.castView(view, R.id.iv_face_checked, "field 'mIvFaceChecked'", ImageView.class);
    faceCheckedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFaceCheckedClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'mIvMore' and method 'onMoreClick'");
    target.mIvMore = Utils.castView(view, R.id.iv_more, "field 'mIvMore'", ImageView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'mTvSend' and method 'onSendClick'");
    target.mTvSend = Utils.castView(view, R.id.tv_send, "field 'mTvSend'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_image_choose, "field 'mIvImageChoose' and method 'onImageChooseClick'");
    target.mIvImageChoose = Utils.castView(view, R.id.iv_image_choose, "field 'mIvImageChoose'", ImageView.class);
    imageChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageChooseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera, "field 'mIvCamera' and method 'onCameraClick'");
    target.mIvCamera = Utils.castView(view, R.id.iv_camera, "field 'mIvCamera'", ImageView.class);
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCameraClick();
      }
    });
    // The face view has no click handler, so a typed lookup is enough and no extra reference is
    // kept.
    target.mFaceView = Utils.findRequiredViewAsType(source, R.id.face_view, "field 'mFaceView'", FacePageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatInputBarViewHolder target = this.target;
    // A second unbind throws rather than working on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so the check above fails on every later call.
    this.target = null;

    target.mLayoutContent = null;
    target.mLayoutMore = null;
    target.mEdtContent = null;
    target.mIvFaceNormal = null;
    target.mIvFaceChecked = null;
    target.mIvMore = null;
    target.mTvSend = null;
    target.mIvImageChoose = null;
    target.mIvCamera = null;
    target.mFaceView = null;

    // Detaching the listeners drops their references to the holder, which each anonymous listener
    // captured through target.
    contentView.setOnClickListener(null);
    contentView = null;
    faceNormalView.setOnClickListener(null);
    faceNormalView = null;
    faceCheckedView.setOnClickListener(null);
    faceCheckedView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    imageChooseView.setOnClickListener(null);
    imageChooseView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;
  }
}
