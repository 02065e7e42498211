/*
 * Sends a code to startChat and reports to a ConfirmView: onConfirmDone for a non-null OK
 * response, and otherwise onConfirmFailed, unless ErrorResponseHandler handled the response.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.R;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.presenter.view.ConfirmView;
import com.talribex.swingers.util.ErrorResponseHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class VerifyPresenter extends RefreshPresenter<ConfirmView> {

    public void requestVerify(String chcode) {
        getView().showMessageRes(R.string.request_waiting);

        // The observer is kept in a variable so it can be handed to addDisposable after
        // subscribing.
        final ViewObserver<HttpResponse> observer = new ViewObserver<HttpResponse>(getView()) {
            @Override
            public void handleValue(HttpResponse value) {
                if (!isViewAttached()) {
                    return;
                }
                if (value != null && value.isOk()) {
                    getView().onConfirmDone(value);
                } else {
                    if (!ErrorResponseHandler.handleResponseError(value))
                        getView().onConfirmFailed(value);
                }
            }
        };

        ApiClient.getApiService().startChat(chcode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        addDisposable(observer);
    }
}
