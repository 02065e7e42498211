/*
 * Reports a failed mute, block, unblock or report-user request, each with its HttpResponse error.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.response.HttpResponse;

public interface UserBlockView extends BaseView {
    void onMuteFailed(HttpResponse error);
    void onBlockFailed(HttpResponse error);
    void onUnblockFailed(HttpResponse error);
    void onReportUserFailed(HttpResponse error);
}
