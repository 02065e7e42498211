/*
 * Receives the loaded StrangerResponse or, if that request fails, the HttpResponse error.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.StrangerResponse;

public interface StrangerView extends DialogView {
    void onStrangersLoaded(StrangerResponse response);

    void onStrangersFailed(HttpResponse error);
}
