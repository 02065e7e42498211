/*
 * A cancelable dialog offering fixed report reasons. Each reason click dismisses the dialog and
 * then hands the listener a localized reason string, while the more-info row calls onMoreInfo
 * instead. The listener is a plain field set by setListener and is not kept in the arguments, so a
 * recreated dialog has none until it is set again.
 */
package com.talribex.swingers.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.util.ResUtil;

public class ReportDialog extends BaseDialogFragment {

    private ReportReasonListener listener;

    public static ReportDialog newInstance() {
        ReportDialog fragment = new ReportDialog();

        return fragment;
    }

    @Override protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_report, container, false);
    }

    public void setListener(ReportReasonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Tapping outside the dialog cancels it without reporting any reason.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @OnClick(R.id.report_chat_content)
    void onChatContentClick() {
        dismissAllowingStateLoss();
        // The listener is null when none was set or after onDestroyView, and the click then only
        // dismisses.
        if (listener != null) {
            listener.onReasonSelected(ResUtil.getString(R.string.report_reason_chat_content));
        }
    }

    @Override public void onDestroyView() {
        listener = null;
        super.onDestroyView();
    }

    @OnClick(R.id.report_more_info)
    void onMoreInfoClick() {
        dismissAllowingStateLoss();

        if (listener != null) {
            listener.onMoreInfo();
        }
    }

    @OnClick(R.id.report_rude)
    void onRudeClick() {
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onReasonSelected(ResUtil.getString(R.string.report_reason_rude));
        }
    }

    @OnClick(R.id.report_sex_service)
    void onSexServiceClick() {
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onReasonSelected(ResUtil.getString(R.string.report_reason_sex_service));
        }
    }

    /**
     * Three rows deliver reason text through onReasonSelected, and the more-info row calls
     * onMoreInfo.
     */
    public interface ReportReasonListener {
        void onReasonSelected(String reason);

        void onMoreInfo();
    }
}
