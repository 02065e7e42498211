/*
 * Login screen contract: login success with a LoginResponse, login and register errors as
 * HttpResponse, and profile updates as an UpdateResponse.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.LoginResponse;
import com.talribex.swingers.model.response.UpdateResponse;

public interface LoginView extends BaseView {
    void onLoginSuccess(LoginResponse user);
    void onLoginError(HttpResponse error);
    void onRegisterFailed(HttpResponse error);
    void onProfileUpdated(UpdateResponse response);
}
