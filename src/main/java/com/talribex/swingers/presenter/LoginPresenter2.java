/*
 * Runs the password login request and reports the result to a LoginCheckView. It builds a
 * signature from the username, the device id and the value ShNative.lookupString returns for the
 * password, then sends those same values through the API service. On an OK response, a doOnNext
 * step records the login with UserManager and stores the user name before the main-thread observer
 * tells the view. ApiException errors become onAutoLoginFailed with the exception's response, and
 * other errors go to the base observer.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.R;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.exception.ApiException;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.response.LoginResponse;
import com.talribex.swingers.presenter.view.LoginCheckView;
import com.talribex.swingers.provider.prefs.AppPrefs;
import com.talribex.swingers.util.DeviceUtil;
import com.talribex.swingers.util.ShNative;
import com.talribex.swingers.util.UrlCodec;
import com.talribex.swingers.util.UserManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter2 extends HttpPresenter<LoginCheckView> {

    public void login(final String username, final String password) {
        getView().showMessageRes(R.string.login_processing);

        // deviceId and encodedPwd are computed once and used both in the signature input and as
        // request fields, so the two always match.
        final String deviceId = DeviceUtil.getDeviceId(getView().getContext());
        final String encodedPwd = ShNative.lookupString(password);
        // Concatenation has no separator, in the order username, device id, encoded password; for
        // example "ann", "d1" and "x" give "annd1x", and reordering changes the signature.
        final String encodedParam = username + deviceId + encodedPwd;

        final String sign = UrlCodec.urlEncode(encodedParam);

        final ViewObserver<LoginResponse> observer = new ViewObserver<LoginResponse>(getView()) {
            @Override
            public void handleValue(LoginResponse value) {
                if (!isViewAttached()) {
                    return;
                }
                // A null body takes the failure branch and reaches onAutoLoginFailed as null.
                if (value != null && value.isOk()){
                    getView().onAutoLoginSuccess(value);
                } else {
                    getView().onAutoLoginFailed(value);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // ApiException carries a server response, so the view gets hideProgress and
                // onAutoLoginFailed with it, and the base onError is skipped.
                if (throwable instanceof ApiException) {
                    if (isViewAttached()) {
                        getView().hideProgress();
                        getView().onAutoLoginFailed(((ApiException) throwable).getResponse());
                    }
                    return;
                }

                super.onError(throwable);
            }
        };

        ApiClient.getApiService().login(sign, username, deviceId, encodedPwd)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<LoginResponse>() {

            @Override
            public void accept(LoginResponse response) throws Exception {
                if (response != null && response.isOk()) {
                    UserManager.getInstance().onLoginSuccess(getView().getContext(), response);

                    // Remember the user name.
                    AppPrefs.getInstance().setUserName(username);
                }
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        addDisposable(observer);
    }
}
