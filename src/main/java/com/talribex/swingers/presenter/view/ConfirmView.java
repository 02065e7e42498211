/*
 * Reports a confirm request's outcome: onConfirmDone with the response, or onConfirmFailed with
 * the error.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.response.HttpResponse;

public interface ConfirmView extends BaseView {
    void onConfirmFailed(HttpResponse error);

    void onConfirmDone(HttpResponse response);
}
