/*
 * Receives a count, a page of users with an int action, and the HttpResponse error when a page
 * fails.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.model.response.HttpResponse;

import java.util.List;

public interface UserPageView extends DialogView {
    void onCountLoaded(int all);
    void onUsersPageLoaded(List<User> users, int action);
    void onUsersPageFailed(HttpResponse error);
}
