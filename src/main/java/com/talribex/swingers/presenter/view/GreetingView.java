/*
 * Adds greet failure and greet rejection, each with an HttpResponse, to UsersPageView.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.response.HttpResponse;

public interface GreetingView extends UsersPageView {
    void onGreetFailed(HttpResponse error);

    void onGreetRejected(HttpResponse error);
}
