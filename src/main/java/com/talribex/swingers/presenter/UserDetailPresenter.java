/*
 * Loads and acts on one user's profile. createRequest fetches the detail for the user given at
 * construction, while the other methods unfollow, fetch conversation info, report and greet
 * through separate requests. Each outcome goes to a UserProfileView callback only while the view
 * is attached. The shared UserCache entry for the uid is stored on success and removed after
 * errors, 403 answers and an unfollow.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.R;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.UserDetailResponse;
import com.talribex.swingers.model.response.UserResponse;
import com.talribex.swingers.presenter.view.UserProfileView;
import com.talribex.swingers.util.ChatHistoryUtils.UserCache;
import com.talribex.swingers.util.ErrorResponseHandler;
import com.talribex.swingers.util.UrlCodec;

import io.reactivex.android.schedulers.AndroidSchedulers;

import retrofit2.Call;

public class UserDetailPresenter extends RequestPresenter<UserDetailResponse, UserProfileView> {

    /**
     * Supplies the uid for createRequest, unfollowUser and blockUser, and the source_id for
     * blockUser.
     */
    private BaseUser user;

    public UserDetailPresenter(BaseUser user) {
        this.user = user;
    }

    @Override
    public boolean isFailure(UserDetailResponse response) {
        // A successful code without a user object still counts as failure.
        return super.isFailure(response) || response.getUser() == null;
    }

    public void unfollowUser() {
        getView().showMessageRes(R.string.removing);
        ViewObserver<HttpResponse> observer = new ViewObserver<HttpResponse>(getView()) {
            @Override
            public void handleValue(HttpResponse response) {
                if (isViewAttached()) {
                    if (response != null && response.isOk()) {
                        getView().onAvatarFailed(response);
                        UserCache.getInstance().remove(user.uid);
                    } else {
                        getView().onFollowFailed(response);
                    }
                }
            }
        };

        // removeBlack is called with the profile uid; on success the cached entry is evicted, so
        // later reads do not use the old entry.
        api().removeBlack(user.uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        addDisposable(observer);
    }

    public void fetchUserInfo(User user) {
        getView().showMessageRes(R.string.requesting);
        ViewObserver<UserResponse> observer = new ViewObserver<UserResponse>(getView()) {
            @Override
            public void handleValue(UserResponse response) {
                if (isViewAttached()) {
                    // A successful response without a user is handled like a failure and resets
                    // the view.
                    if (HttpResponse.isResponseOk(response) && response.getUser() != null) {
                        getView().onUserLoaded(response.getUser());
                    } else {
                        getView().onUserReset();
                    }
                }
            }
        };

        // The sign is the URL-encoded uid of the user passed in, not of the presenter's user, and
        // the plain uid is sent alongside it.
        final String sign = UrlCodec.urlEncode(user.uid);
        final String queryUid = user.uid;
        ApiClient.getApiService().getConversationUser(sign, queryUid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void reportUser(String id, String reason) {
        getView().showMessageRes(R.string.requesting);
        ViewObserver<HttpResponse> observer = new ViewObserver<HttpResponse>(getView()) {
            @Override
            public void handleValue(HttpResponse response) {
                if (isViewAttached()) {
                    if (response != null && response.isOk()) {
                        getView().onProfileFailed(response);
                    } else {
                        getView().onReportFailed(response);
                    }
                }
            }
        };

        // The reported id comes from the caller, not from the presenter's user.
        ApiClient.getApiService().report(id, reason)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        addDisposable(observer);
    }

    @Override
    protected Call<UserDetailResponse> createRequest() {
        final String sign = UrlCodec.urlEncode(user.uid);
        return api().getUserDetail(sign, user.uid);
    }

    @Override
    public void showError(HttpResponse error) {
        super.showError(error);
        if (error != null) {
            // Codes 403 and 400 get their own callbacks, and whatever the error, even null, the
            // cached user is evicted afterwards.
            if (error.getCode() == 403) {
                getView().onBlockSucceeded();
            } else if (error.getCode() == 400) {
                getView().onEditFinished();
            }
        }
        UserCache.getInstance().remove(user.uid);
    }

    @Override
    public void onSuccess(UserDetailResponse response) {
        // Code 403 is checked before isOk, so a blocked answer evicts the cache instead of storing
        // the user; a successful answer both updates the view and caches the new user.
        if (response.getCode() == 403) {
            getView().onBlockSucceeded();
            UserCache.getInstance().remove(user.uid);
        } else if (response.isOk()) {
            getView().onUserChanged(response.getUser());
            UserCache.getInstance().put(response.getUser());
        }
    }

    public void blockUser(String content) {
        ViewObserver<UserResponse> observer = new ViewObserver<UserResponse>(getView()) {
            @Override
            public void handleValue(UserResponse response) {
                if (isViewAttached()) {
                    if (response != null && response.isOk()) {
                        getView().onUserInfoLoaded(response);
                    } else if (!ErrorResponseHandler.handleResponseError(response)) {
                        getView().onProfileLoaded(response);
                    }
                }
            }
        };
        // greet is sent with the message text, the user's source_id in the type slot and an empty
        // timeline id; a failure reaches onProfileLoaded only if ErrorResponseHandler did not
        // already handle it.
        api().greet(content, user.source_id, "", user.uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        addDisposable(observer);
    }
}
