/*
 * Wires ReportDynamicDialog's four report rows to its onReportNClick methods. Each row is found by
 * id, kept in a field and given a debouncing click listener. unbind reverses this by removing
 * every listener and nulling the fields and the target. All four rows follow the same pattern, so
 * a new row needs a lookup here, a field and a line in unbind.
 */
package com.talribex.swingers.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talribex.swingers.R;

public class ReportDynamicDialog_ViewBinding implements Unbinder {
  private ReportDynamicDialog target;

  private View report1View;

  private View report2View;

  private View report3View;

  private View report4View;

  @UiThread
  public ReportDynamicDialog_ViewBinding(final ReportDynamicDialog target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw, with this description naming the handler.
    view = Utils.findRequiredView(source, R.id.report_1, "method 'onReport1Click'");
    report1View = view;
    // Rapid repeat clicks are dropped, so one tap gives one dismissal and one callback.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReport1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.report_2, "method 'onReport2Click'");
    report2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReport2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.report_3, "method 'onReport3Click'");
    report3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReport3Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.report_4, "method 'onReport4Click'");
    report4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReport4Click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Binding state is single use, and calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    report1View.setOnClickListener(null);
    report1View = null;
    report2View.setOnClickListener(null);
    report2View = null;
    report3View.setOnClickListener(null);
    report3View = null;
    report4View.setOnClickListener(null);
    report4View = null;
  }
}
