/*
 * Follows or unfollows a user through removeFriend, with action 1 for follow and 0 for unfollow,
 * and reports to a FollowView. On an OK response, the user's UserCache entry is removed before
 * onFollowResult. A non-OK response and a thrown error both end in onUnfollowResult, with null as
 * the response for errors.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.R;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.presenter.view.FollowView;
import com.talribex.swingers.util.ChatHistoryUtils.UserCache;
import com.talribex.swingers.util.UrlCodec;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class UserFollowPresenter extends RefreshPresenter<FollowView> {

    public void setFollow(final BaseUser user, final boolean follow) {
        getView().showMessageRes(follow ? R.string.confirm_waiting : R.string.unfollow_processing);

        final int param = follow ? 1 : 0;
        // The signature input is the flag followed by the uid; following uid "u7" signs "1u7".
        // param and action hold the same value.
        final String sign = UrlCodec.urlEncode(param + user.uid);
        final ViewObserver<HttpResponse> observer = new ViewObserver<HttpResponse>(getView()) {
            @Override
            public void handleValue(HttpResponse value) {
                if (!isViewAttached()) {
                    return;
                }
                if (HttpResponse.isResponseOk(value)) {
                    UserCache.getInstance().remove(user.uid);
                    getView().onFollowResult(value, user, follow);
                } else {
                    getView().onUnfollowResult(value, user, follow);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base handling runs before the view is told, and the view callback is skipped
                // once the view is detached.
                super.onError(e);
                if (isViewAttached()) {
                    getView().onUnfollowResult(null, user, follow);
                }
            }
        };

        int action = follow ? 1 : 0;
        ApiClient.getApiService().removeFriend(sign, action, user.uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
