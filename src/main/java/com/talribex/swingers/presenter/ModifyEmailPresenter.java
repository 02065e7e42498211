/*
 * Submits an email change with a verification code and password, signing the device id, email,
 * code and ShNative-transformed password, and reports the response to a SubmitResultView.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.R;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.presenter.view.SubmitResultView;
import com.talribex.swingers.util.DeviceUtil;
import com.talribex.swingers.util.ShNative;
import com.talribex.swingers.util.UrlCodec;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ModifyEmailPresenter extends HttpPresenter<SubmitResultView> {

    public void modifyEmail(String email, String code, String password) {
        getView().showMessageRes(R.string.request_waiting);
        String deviceId = DeviceUtil.getDeviceId(getView().getContext());
        String encodedPwd = ShNative.lookupString(password);
        // The order here is device id, email, code, encoded password, which differs from the login
        // signature's order; the same four values are then sent as separate fields.
        final String encodedParam = deviceId + email + code + encodedPwd;
        final String sign = UrlCodec.urlEncode(encodedParam);

        ApiClient.getApiService().modifyEmail(sign, deviceId, email, code, encodedPwd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ViewObserver<HttpResponse>(getView()) {
                    @Override
                    public void handleValue(HttpResponse value) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // HttpResponse.isResponseOk alone picks the branch, and the same response
                        // object goes to onAcceptResult or onRejectResult.
                        if (HttpResponse.isResponseOk(value)) {
                            getView().onAcceptResult(value);
                        } else {
                            getView().onRejectResult(value);
                        }
                    }
                });
    }
}
