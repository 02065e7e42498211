/*
 * Reports the result of an update check: an UpdateResponse on success, or an HttpResponse
 * describing the error.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.UpdateResponse;

public interface AppUpdateView extends BaseView {
    void onUpdateChecked(UpdateResponse response);

    void onUpdateError(HttpResponse error);
}
