/*
 * Receives a TokenResponse when a token is loaded and when it is refreshed, and HttpResponse
 * errors when the token request or the login fails.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.TokenResponse;

public interface LoginTokenView extends BaseView {
    void onTokenLoaded(TokenResponse response);

    void onTokenFailed(HttpResponse error);

    void onTokenRefreshed(TokenResponse response);

    void onLoginFailed(HttpResponse error);
}
