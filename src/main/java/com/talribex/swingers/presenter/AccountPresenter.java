/*
 * Sends partner-binding and partner-unbinding requests through the shared API service and reports
 * each outcome to the attached view. Both methods follow the same steps. Each shows a progress
 * message and builds a ViewObserver that sends an ok response to one view callback and anything
 * else, including null, to another. It then subscribes the observer with results delivered on the
 * Android main thread and registers it with addDisposable so that onDestroy can cancel a pending
 * call.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.R;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.presenter.view.PartnerAccountView;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.util.ShNative;
import com.talribex.swingers.util.UrlCodec;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Presenter for phone verification codes and account status, reporting results to a
 * PartnerAccountView.
 */
public class AccountPresenter extends HttpPresenter<PartnerAccountView> {

    /**
     * 绑定伴侣账号
     */
    public void bindPartner(String phone, String token, int operationCode) {
        getView().showMessageRes(R.string.msg_verify_code_sending);

        // The token is replaced by the value from ShNative.lookupString before anything else uses
        // it, so both the sign and the request carry the looked-up value instead of the caller's
        // argument.
        token = ShNative.lookupString(token);
        // The sign is built from phone, token and operation code concatenated in that order, so
        // changing the order or the fields changes the signed value.
        String sign = UrlCodec.urlEncode(phone + token + operationCode);

        ViewObserver<HttpResponse> viewObserver = new ViewObserver<HttpResponse>(getView()) {
            @Override
            public void handleValue(HttpResponse response) {
                // The view may have been detached while the request was in flight, so no callback
                // runs unless it is still attached.
                if (isViewAttached()) {
                    if (response != null && response.isOk())
                        getView().onPartnerBound(response);
                    else
                        getView().onPartnerBindFailed(response);
                }
            }
        };

        ApiClient.getApiService()
                .partnerBind(sign, phone, token, operationCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewObserver);

        // Registering the observer lets clearDisposables drop it if the presenter is destroyed
        // before the response arrives.
        addDisposable(viewObserver);
    }

    /**
     * 解除伴侣账号绑定
     */
    public void unbindPartner() {
        getView().showMessageRes(R.string.loading_users);

        ViewObserver<HttpResponse> viewObserver = new ViewObserver<HttpResponse>(getView()) {
            @Override
            public void handleValue(HttpResponse response) {
                if (isViewAttached()) {
                    if (HttpResponse.isResponseOk(response))
                        getView().onPartnerUnbound(response);
                    else
                        getView().onPartnerUnbindFailed(response);
                }
            }
        };

        ApiClient.getApiService()
                .partnerUnbind()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewObserver);

        addDisposable(viewObserver);
    }

}
