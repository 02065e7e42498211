/*
 * Reports a failed bind or unbind request through separate methods, each with its HttpResponse
 * error.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.response.HttpResponse;

public interface BindView2 extends BaseView {
    void onBindFailed(HttpResponse error);

    void onUnbindFailed(HttpResponse error);
}
