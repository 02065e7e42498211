/*
 * Reports a change request's outcome: onChangeDone with the response, or onChangeFailed with the
 * error.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.response.HttpResponse;

public interface ChangeResultView extends BaseView {
    void onChangeFailed(HttpResponse error);

    void onChangeDone(HttpResponse response);
}
