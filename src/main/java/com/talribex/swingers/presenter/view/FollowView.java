/*
 * Reports follow and unfollow results, each with the HttpResponse, the BaseUser acted on and a
 * boolean flag.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.model.response.HttpResponse;

public interface FollowView extends BaseView {
    void onFollowResult(HttpResponse response, BaseUser user, boolean following);

    void onUnfollowResult(HttpResponse response, BaseUser user, boolean unfollow);
}
