package com.talribex.swingers.presenter;

import com.talribex.swingers.R;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.presenter.view.ChangeResultView;
import com.talribex.swingers.util.DeviceUtil;
import com.talribex.swingers.util.ShNative;
import com.talribex.swingers.util.UrlCodec;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Changes the password of the logged-in account and reports the result through ChangeResultView.
 */
public class ModifyPasswordPresenter extends HttpPresenter<ChangeResultView> {

    public void modifyPassword(String oldPassword, String newPassword) {
        getView().showMessageRes(R.string.request_waiting);
        String deviceId = DeviceUtil.getDeviceId(getView().getContext());
        String encodedOld = ShNative.lookupString(oldPassword);
        String encodedNew = ShNative.lookupString(newPassword);
        // The sign joins the form values in the order of their names: device_id, n_pwd, o_pwd.
        final String sign = UrlCodec.urlEncode(deviceId + encodedNew + encodedOld);

        ViewObserver<HttpResponse> observer = new ViewObserver<HttpResponse>(getView()) {
            @Override
            public void handleValue(HttpResponse response) {
                if (!isViewAttached()) {
                    return;
                }
                if (HttpResponse.isResponseOk(response)) {
                    getView().onChangeDone(response);
                } else {
                    getView().onChangeFailed(response);
                }
            }
        };
        ApiClient.getApiService().resetPwdLogined(sign, deviceId, encodedOld, encodedNew)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        addDisposable(observer);
    }
}
