/*
 * Adds to UsersPageView a follow success callback, with the response and the User, and a follow
 * failure callback.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.model.response.HttpResponse;

public interface UserDetailView extends UsersPageView {
    void onUserFollowed(HttpResponse response, User user);

    void onUserFollowFailed(HttpResponse error);
}
