/*
 * Requests an email verification code, signs the request with the device id, email and code, and
 * offers a release that tears the presenter down.
 */
package com.talribex.swingers.presenter;

import android.content.Context;

import com.talribex.swingers.R;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.response.GetVerifyCodeResponse;
import com.talribex.swingers.presenter.view.VerifyCodeView;
import com.talribex.swingers.util.DeviceUtil;
import com.talribex.swingers.util.UrlCodec;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class VerifyCodePresenter extends HttpPresenter<VerifyCodeView> {

    public void release() {
        release(false);
    }

    public void release(boolean clearChildren) {
        // onDestroy runs before the view is detached; clearChildren goes straight to detachView,
        // and the no-argument release passes false.
        onDestroy();
        detachView(clearChildren);
    }

    public void sendVerifyCode(Context context, final String emailInput, final String verifyCode) {
        getView().showMessageRes(R.string.loading);

        final String deviceId = DeviceUtil.getDeviceId(context);
        // The sign joins device id, email and code in that order with no separator, so "D1", "abc"
        // and "77" give "D1abc77" before URL encoding.
        final String sign = UrlCodec.urlEncode(deviceId + emailInput + verifyCode);

        ViewObserver<GetVerifyCodeResponse> observer = new ViewObserver<GetVerifyCodeResponse>(getView()) {
            @Override
            public void handleValue(GetVerifyCodeResponse response) {
                if (isViewAttached()) {
                    if (response != null && response.isOk()) {
                        // The code the user entered is passed back on both success and failure.
                        getView().onVerifyCodeSent(response, verifyCode);
                    } else {
                        getView().onVerifyCodeFailed(response, verifyCode);
                    }
                }
            }
        };
        ApiClient.getApiService().requestEmailCode(sign, emailInput, deviceId, verifyCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        addDisposable(observer);
    }
}
