package com.talribex.swingers.presenter;

import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.response.UserResponse;
import com.talribex.swingers.presenter.view.SettingsView;
import com.talribex.swingers.util.ErrorResponseHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class UserPresenter extends HttpPresenter<SettingsView> {
    /**
     * Sends action code 0 for the given uid and type, with signatureValue passed as the signature
     * argument.
     */
    public void requestUserInfo(String type, String uidValue, String signatureValue) {
       ViewObserver<UserResponse> callObserver = new ViewObserver<UserResponse>(getView()) {
           @Override
           public void handleValue(UserResponse response) {
               // The view may detach before the response arrives; nothing is shown then.
               if(isViewAttached()) {
                   if (response != null && response.isOk()) {
                       getView().onSaveFailed(response);
                   } else if (!ErrorResponseHandler.handleResponseError(response)) {
                       getView().onLoadFailed(response);
                   }
               }
           }
       };
       ApiClient.getApiService().greet(signatureValue, 0, uidValue, type)
		    .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callObserver);
       // Registered so the subscription is disposed along with the presenter.
       addDisposable(callObserver);
    }
}
