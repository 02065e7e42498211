/*
 * Presenter for the login screen. login signs the credentials and calls the service's register
 * endpoint on the io scheduler. For an ok response it stores the session and username before
 * switching to the main thread, then lets the view show the result. checkUpdate asks the service
 * for an update and passes the response to the view through a view-less BaseObserver.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.R;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.observer.BaseObserver;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.exception.ApiException;
import com.talribex.swingers.model.response.LoginResponse;
import com.talribex.swingers.model.response.UpdateResponse;
import com.talribex.swingers.presenter.view.LoginView;
import com.talribex.swingers.provider.prefs.AppPrefs;
import com.talribex.swingers.util.DeviceUtil;
import com.talribex.swingers.util.ShNative;
import com.talribex.swingers.util.UrlCodec;
import com.talribex.swingers.util.UserManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter extends HttpPresenter<LoginView> {
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void login(String username, String password, String key) {
        getView().showMessageRes(R.string.press_to_login);
        String deviceId = DeviceUtil.getDeviceId(getView().getContext());
        String keyStr = ShNative.lookupString(key);
        // The sign is deviceId, username, password and keyStr concatenated in that order and
        // URL-encoded. For example, "D", "u", "p" and "K" give "DupK".
        String encodedSign = UrlCodec.urlEncode("" + deviceId + username + password + keyStr);
        ViewObserver<LoginResponse> callObserver = new ViewObserver<LoginResponse>(getView()) {
            @Override
            public void handleValue(LoginResponse response) {
                if(isViewAttached()) {
                    if (response != null && response.isOk()) {
                        getView().onLoginSuccess(response);
                    } else {
                        getView().onLoginError(response);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // An ApiException carries a server response, so it is shown through onLoginError
                // like a non-ok body instead of through ViewObserver's onHttpError. Other errors
                // keep the base handling.
                if(e instanceof ApiException) {
                    if(isViewAttached()) {
                        getView().hideProgress();
                        getView().onLoginError(((ApiException) e).getResponse());
                    }
                } else {
                    super.onError(e);
                }
            }
        };
        ApiClient.getApiService().register(encodedSign, deviceId, username, password, keyStr)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<LoginResponse>() {
                    @Override
                    public void accept(LoginResponse loginResponse) throws Exception {
                        if(loginResponse != null && loginResponse.isOk()) {
                            UserManager.getInstance().onLoginSuccess(getView().getContext(), loginResponse);
                            AppPrefs.getInstance().setUserName(username);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callObserver);
        addDisposable(callObserver);
    }

    public void checkUpdate() {
        // BaseObserver has no view hooks, so errors here are only printed and no progress is
        // hidden. Ok responses go to onProfileUpdated; all others, including null, go to
        // onRegisterFailed.
        BaseObserver<UpdateResponse> observer = new BaseObserver<UpdateResponse>() {
            @Override
            public void handleValue(UpdateResponse response) {
                if(isViewAttached()) {
                    if (response != null && response.isOk()) {
                        getView().onProfileUpdated(response);
                    } else {
                        getView().onRegisterFailed(response);
                    }
                }
            }
        };
        ApiClient.getApiService().checkUpdate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        addDisposable(observer);
    }
}
