/*
 * Connects StrangerConditionDialog's annotated fields and click handlers to the views in a layout
 * root. The constructor looks up each required view, assigns the typed references into the dialog,
 * and wraps each clickable view in a DebouncingOnClickListener that forwards to the matching
 * handler. unbind undoes this once: it nulls the dialog's view fields and removes the four
 * listeners.
 */
package com.talribex.swingers.ui.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class StrangerConditionDialog_ViewBinding implements Unbinder {
  private StrangerConditionDialog target;

  /**
   * These four views are kept only so unbind can detach their click listeners.
   */
  private View locateView;

  private View ageView;

  private View cancelView;

  private View confirmView;

  @UiThread
  public StrangerConditionDialog_ViewBinding(final StrangerConditionDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_locate, "field 'mTvLocate' and method 'onLocateClick'");
    target.mTvLocate = Utils.castView(view, R.id.tv_locate, "field 'mTvLocate'", TextView.class);
    locateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_age, "field 'mTvAge' and method 'onAgeClick'");
    target.mTvAge = Utils.castView(view, R.id.tv_age, "field 'mTvAge'", TextView.class);
    ageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAgeClick();
      }
    });
    // The checkboxes only get field references and no click handlers; their state is read when
    // confirm is pressed.
    target.mCbCouple = Utils.findRequiredViewAsType(source, R.id.cb_couple, "field 'mCbCouple'", CheckBox.class);
    target.mCbSingleMan = Utils.findRequiredViewAsType(source, R.id.cb_single_man, "field 'mCbSingleMan'", CheckBox.class);
    target.mCbSingleWoman = Utils.findRequiredViewAsType(source, R.id.cb_single_woman, "field 'mCbSingleWoman'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onConfirmClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
  }

  /**
   * A second call throws, because target is nulled on the first call.
   */
  @Override
  @CallSuper
  public void unbind() {
    StrangerConditionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLocate = null;
    target.mTvAge = null;
    target.mCbCouple = null;
    target.mCbSingleMan = null;
    target.mCbSingleWoman = null;

    locateView.setOnClickListener(null);
    locateView = null;
    ageView.setOnClickListener(null);
    ageView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
