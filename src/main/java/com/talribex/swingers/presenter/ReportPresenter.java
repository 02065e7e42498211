/*
 * Sends a report text and type through the service's photoScreenshot call and passes the response
 * to a BindView2 on the main thread.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.presenter.view.BindView2;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ReportPresenter extends RefreshPresenter<BindView2> {
    public void report(String text, int type) {
        ViewObserver<HttpResponse> callObserver = new ViewObserver<HttpResponse>(getView()) {
            @Override
            public void handleValue(HttpResponse response) {
                if(isViewAttached()) {
                    // An ok response goes to onUnbindFailed, and a null or non-ok one goes to
                    // onBindFailed. Stream errors fall to ViewObserver's default handling.
                    if (response != null && response.isOk()) {
                        getView().onUnbindFailed(response);
                    } else {
                        getView().onBindFailed(response);
                    }
                }
            }
        };
        ApiClient.getApiService().photoScreenshot(text, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callObserver);
        addDisposable(callObserver);
    }
}
