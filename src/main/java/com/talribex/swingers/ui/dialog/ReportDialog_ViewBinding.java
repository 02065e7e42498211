/*
 * Connects ReportDialog's layout to its click handlers. The constructor finds four rows by id,
 * keeps each view, and attaches a debouncing listener that calls the matching dialog method.
 * unbind detaches those listeners and drops every reference, and it may run only once per binding.
 */
package com.talribex.swingers.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class ReportDialog_ViewBinding implements Unbinder {
  private ReportDialog target;

  private View moreInfoView;

  private View rudeView;

  private View sexServiceView;

  private View chatContentView;

  @UiThread
  public ReportDialog_ViewBinding(final ReportDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and this description names
    // the handler in that error.
    view = Utils.findRequiredView(source, R.id.report_more_info, "method 'onMoreInfoClick'");
    moreInfoView = view;
    // The debouncing listener ignores a click that arrives right after another, so a double tap
    // reports once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreInfoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.report_rude, "method 'onRudeClick'");
    rudeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRudeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.report_sex_service, "method 'onSexServiceClick'");
    sexServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSexServiceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.report_chat_content, "method 'onChatContentClick'");
    chatContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChatContentClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, which limits cleanup to one call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops the rows from keeping the dialog reachable once its view is
    // gone.
    moreInfoView.setOnClickListener(null);
    moreInfoView = null;
    rudeView.setOnClickListener(null);
    rudeView = null;
    sexServiceView.setOnClickListener(null);
    sexServiceView = null;
    chatContentView.setOnClickListener(null);
    chatContentView = null;
  }
}
