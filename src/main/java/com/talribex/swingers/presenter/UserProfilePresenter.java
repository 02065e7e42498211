/*
 * Loads the current user's profile through the RequestPresenter flow and handles profile saving
 * and upload-token requests. A UserResponse without a user counts as a failure, so onSuccess can
 * pass getUser straight to the view. updateProfile copies a User's fields into a parameter map and
 * posts it. requestUploadToken sets the busy flag, which stops a later updateProfile from showing
 * its own waiting message.
 */
package com.talribex.swingers.presenter;

import android.text.TextUtils;

import com.talribex.swingers.R;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.RequestParams;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.TokenResponse;
import com.talribex.swingers.model.response.UserResponse;
import com.talribex.swingers.presenter.view.UserActionView;
import com.talribex.swingers.util.ErrorResponseHandler;
import com.talribex.swingers.util.UrlCodec;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Map;

import retrofit2.Call;

public class UserProfilePresenter extends RequestPresenter<UserResponse, UserActionView> {

    /**
     * Set by requestUploadToken and cleared only in its handleException; while true, updateProfile
     * sends without showing a waiting message.
     */
    private boolean busy;

    @Override
    public boolean isFailure(UserResponse response) {
        // The super check runs first, so getUser is only called on a non-null response.
        return super.isFailure(response) || response.getUser() == null;
    }

    public void updateProfile(final String url, final User user) {
        if (isViewAttached() && !busy) {
            getView().showMessageRes(R.string.update_ing);
        }

        RequestParams param = new RequestParams();
        // The avatar is only put when a url is given; every other field is put as it stands on the
        // User.
        if (url != null) {
            param.put("avatar", url);
        }
        param.put("area", user.area);
        param.put("city", user.city);
        param.put("home_area", user.home_area);
        param.put("home_city", user.home_city);
        param.put("home_province", user.home_province);
        param.put("m_born", user.m_born);
        param.put("m_edu", user.m_edu);
        // The boolean smoke flag is sent as 1 or 0.
        param.put("m_smoke", user.m_smoke ? 1 : 0);
        param.put("m_tall", user.m_tall);
        param.put("m_weight", user.m_weight);
        param.put("m_work", user.m_work);
        param.put("nickname", user.nickname);
        param.put("province", user.province);
        param.put("qq", user.qq);
        param.put("sexual_ori", user.sexual_ori);
        param.put("type", user.type);
        param.put("wechat", user.wechat);

        final Map<String, Object> params = param.getParams();

        final ViewObserver<HttpResponse> observer = new ViewObserver<HttpResponse>(getView()) {
            @Override
            public void handleValue(HttpResponse value) {
                if (!isViewAttached()) {
                    return;
                }
                if (value != null && value.isOk()){
                    getView().onUnfollowFailed(value);
                } else {
                    // A failure handled by ErrorResponseHandler skips the view callback.
                    if (!ErrorResponseHandler.handleResponseError(value))
                        getView().onBlockFailed(value);
                }
            }
        };
        ApiClient.getApiService().saveUserInfo(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        addDisposable(observer);
    }

    @Override
    protected Call<UserResponse> createRequest() {
        return api().getUserInfo();
    }

    @Override
    public void showError(HttpResponse response) {
        super.showError(response);
        // Runs after the base message, so the message and any handler action both happen for the
        // same response.
        ErrorResponseHandler.handleResponseError(response);
    }

    @Override
    public void onSuccess(UserResponse data) {
        // isFailure has already ruled out a missing user before this point.
        getView().onUserLoaded(data.getUser());
    }

    public void requestUploadToken() {
        busy = true;
        getView().showMessageRes(R.string.requesting_token);
        // The signature input is the same constant 1 that is sent as the second argument of
        // getUploadPhotoToken.
        String encodedParam = String.valueOf(1);

        final String sign = UrlCodec.urlEncode(encodedParam);

        final ViewObserver<TokenResponse> observer = new ViewObserver<TokenResponse>(getView(), false) {

            @Override
            public void handleException(Exception e) {
                super.handleException(e);
                if (isViewAttached()) {
                    getView().hideProgress();
                }
                // busy is reset only here; a delivered response, OK or not, leaves it true.
                busy = false;
            }

            @Override
            public void handleValue(TokenResponse value) {
                if (!isViewAttached()) {
                    return;
                }
                // An OK response with an empty upload token is treated as a failure.
                if (value != null && value.isOk() && !TextUtils.isEmpty(value.getUploadToken())){
                    getView().onAuthorized(value);
                } else {
                    // Progress is hidden only on the failure path; on success, the view keeps it
                    // while handling onAuthorized.
                    getView().hideProgress();
                    if (!ErrorResponseHandler.handleResponseError(value))
                        getView().onFollowCancelFailed(value);
                }
            }
        };

        ApiClient.getApiService().getUploadPhotoToken(sign, 1).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        addDisposable(observer);
    }
}
