/*
 * Receives a loaded Act and the HttpResponse of an action on it, split into success and failure
 * methods.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.entity.Act;
import com.talribex.swingers.model.response.HttpResponse;

public interface ActView extends SwitchView2 {
    void onActLoaded(Act act);

    void onActSuccess(HttpResponse response);

    void onActFailed(HttpResponse error);
}
