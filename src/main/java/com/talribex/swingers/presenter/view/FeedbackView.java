/*
 * Reports whether sending feedback succeeded or failed; both methods take an HttpResponse.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.response.HttpResponse;

public interface FeedbackView extends BaseView {
    void onFeedbackSent(HttpResponse response);

    void onFeedbackFailed(HttpResponse response);
}
