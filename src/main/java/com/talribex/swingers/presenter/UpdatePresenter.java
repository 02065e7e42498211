/*
 * Asks the server for an app update and passes the UpdateResponse to an AppUpdateView:
 * onUpdateChecked when it is non-null and OK, and onUpdateError otherwise, including when it is
 * null.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.R;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.response.UpdateResponse;
import com.talribex.swingers.presenter.view.AppUpdateView;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class UpdatePresenter extends HttpPresenter<AppUpdateView> {

    /**
     * Checks with server for available update.
     */
    public void checkUpdate() {
        getView().showMessageRes(R.string.request_waiting);

        // The observer is kept in a variable so that, after subscribing, the same instance can be
        // handed to addDisposable.
        final ViewObserver<UpdateResponse> observer = new ViewObserver<UpdateResponse>(getView()) {
            @Override
            public void handleValue(UpdateResponse value) {
                if (!isViewAttached()) {
                    return;
                }
                if (value != null && value.isOk()) {
                    getView().onUpdateChecked(value);
                } else {
                    getView().onUpdateError(value);
                }
            }
        };

        ApiClient.getApiService().checkUpdate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        addDisposable(observer);
    }
}
