/*
 * Dialog contract for acting on a user: it receives the loaded User, an authorization
 * TokenResponse, and HttpResponse errors for a failed unfollow, follow cancel or block.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.TokenResponse;

public interface UserActionView extends DialogView {
    void onUnfollowFailed(HttpResponse error);
    void onFollowCancelFailed(HttpResponse error);
    void onBlockFailed(HttpResponse error);
    void onUserLoaded(User user);
    void onAuthorized(TokenResponse response);
}
