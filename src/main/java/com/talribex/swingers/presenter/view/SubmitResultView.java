/*
 * Reports the HttpResponse of an accept or a reject submission through separate methods.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.response.HttpResponse;

public interface SubmitResultView extends BaseView {
    void onAcceptResult(HttpResponse response);

    void onRejectResult(HttpResponse response);
}
