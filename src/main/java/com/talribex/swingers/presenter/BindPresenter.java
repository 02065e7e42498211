/*
 * Presenter for FavoriteView that posts a signed request through the API service's resetPwdUnLogin
 * call and routes the outcome to the view's favorite callbacks on the main thread.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.R;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.presenter.view.FavoriteView;
import com.talribex.swingers.util.DeviceUtil;
import com.talribex.swingers.util.ShNative;
import com.talribex.swingers.util.UrlCodec;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class BindPresenter extends HttpPresenter<FavoriteView> {
    public void bindThirdParty(String deviceid, String timestamp, String sign) {
        getView().showMessageRes(R.string.action_comment_loading);
        String deviceId = DeviceUtil.getDeviceId(getView().getContext());
        String keyStr = ShNative.lookupString(sign);
        // The sign is the URL-encoded concatenation of the local device id, the deviceid argument,
        // the timestamp and the value ShNative looks up for sign, in that order. For example, "A",
        // "B", "100" and "K" give "AB100K" before encoding. A null part appears as the text
        // "null".
        String encodedSign = UrlCodec.urlEncode("" + deviceId + deviceid + timestamp + keyStr);
        ViewObserver<HttpResponse> callObserver = new ViewObserver<HttpResponse>(getView()) {
            @Override
            public void handleValue(HttpResponse response) {
                if(isViewAttached()) {
                    // An ok response goes to onFavoriteFailed. A null or non-ok response goes to
                    // onCancelFavoriteFailed, which can therefore receive null.
                    if (response != null && response.isOk()) {
                        getView().onFavoriteFailed(response);
                    } else {
                        getView().onCancelFavoriteFailed(response);
                    }
                }
            }
        };
        ApiClient.getApiService().resetPwdUnLogin(encodedSign, deviceId, deviceid, timestamp, keyStr)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callObserver);
        addDisposable(callObserver);
    }
}
