/*
 * Receives a loaded Act and an access TokenResponse, and reports join, leave and other action
 * failures through separate HttpResponse callbacks on top of DialogView.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.entity.Act;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.TokenResponse;

public interface ActAccessView extends DialogView {
    void onActAccessLoaded(Act act);

    void onAccessTokenLoaded(TokenResponse response);

    void onJoinFailed(HttpResponse error);

    void onLeaveFailed(HttpResponse error);

    void onActionFailed(HttpResponse error);
}
