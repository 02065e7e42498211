/*
 * Reports an automatic login attempt: a LoginResponse on success, or an HttpResponse error on
 * failure.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.LoginResponse;

public interface LoginCheckView extends BaseView {
    void onAutoLoginSuccess(LoginResponse loginResponse);
    void onAutoLoginFailed(HttpResponse error);
}
