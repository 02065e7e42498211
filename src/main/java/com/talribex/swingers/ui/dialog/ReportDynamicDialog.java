/*
 * A cancelable dialog listing four numbered report reasons. Each click dismisses the dialog first
 * and then passes the matching localized string to the listener, if one is set. The listener lives
 * only in a field set by setListener, so a dialog recreated from saved state has none, and
 * onDestroyView clears it.
 */
package com.talribex.swingers.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.util.ResUtil;

public class ReportDynamicDialog extends BaseDialogFragment {

    private ReportReasonListener listener;

    public static ReportDynamicDialog newInstance() {
        ReportDynamicDialog fragment = new ReportDynamicDialog();

        return fragment;
    }

    @Override protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_report_dynamic, container, false);
    }

    public void setListener(ReportReasonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Outside taps cancel the dialog with no reason sent.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override public void onDestroyView() {
        // Once the listener is cleared here, any later click only dismisses.
        listener = null;
        super.onDestroyView();
    }

    @OnClick(R.id.report_1)
    void onReport1Click() {
        dismissAllowingStateLoss();

        // When no listener is set, the click becomes a plain dismissal.
        if (listener != null) {
            listener.onReasonSelected(ResUtil.getString(R.string.report_reason_1));
        }
    }

    @OnClick(R.id.report_2)
    void onReport2Click() {
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onReasonSelected(ResUtil.getString(R.string.report_reason_2));
        }
    }

    @OnClick(R.id.report_3)
    void onReport3Click() {
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onReasonSelected(ResUtil.getString(R.string.report_reason_3));
        }
    }

    @OnClick(R.id.report_4)
    void onReport4Click() {
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onReasonSelected(ResUtil.getString(R.string.report_reason_4));
        }
    }

    /**
     * Receives the text of the chosen reason string resource.
     */
    public interface ReportReasonListener {
        void onReasonSelected(String reason);
    }
}
