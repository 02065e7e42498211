/*
 * Reports an update check: an UpdateResponse on success, or an HttpResponse on failure.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.UpdateResponse;

public interface SystemUpdateView extends BaseView {
    void onCheckSucceeded(UpdateResponse response);

    void onCheckFailed(HttpResponse error);
}
