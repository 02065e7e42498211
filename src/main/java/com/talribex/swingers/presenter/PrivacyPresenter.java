/*
 * Loads privacy settings through the RequestPresenter flow and saves changes with a separate
 * request. onSuccess forwards each loaded result to the view and keeps it in currentSetting. When
 * a save comes back non-ok, the stored result is replayed through onSuccess so the view shows the
 * last loaded settings again before the error is reported.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.R;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.PrivacySettingResponse;
import com.talribex.swingers.presenter.view.PrivacyView;
import com.talribex.swingers.util.ErrorResponseHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Map;

import retrofit2.Call;

public class PrivacyPresenter extends RequestPresenter<PrivacySettingResponse, PrivacyView> {

    /**
     * Holds the last result passed to onSuccess and stays null until the first load succeeds.
     */
    private PrivacySettingResponse currentSetting;

    @Override
    protected Call<PrivacySettingResponse> createRequest() {
        return api().getPrivacySetting();
    }

    @Override
    public void onSuccess(PrivacySettingResponse result) {
        // The view is updated before currentSetting is stored, so a replay from a failed save also
        // re-stores the same object.
        getView().onPrivacySettingLoaded(result);
        currentSetting = result;
    }

    public void savePrivacySettings(Map<String, Object> params) {
        getView().showMessageRes(R.string.msg_loading);

        ViewObserver<HttpResponse> viewObserver = new ViewObserver<HttpResponse>(getView()) {
            @Override
            public void handleValue(HttpResponse response) {
                if (isViewAttached()) {
                    if (response != null && response.isOk())
                        getView().onPrivacySaveFailed(response);
                    else {
                        // restore the last loaded settings
                        PrivacyPresenter.this.onSuccess(PrivacyPresenter.this.currentSetting);

                        // If no load has succeeded yet, the replay above passes null to the view.
                        // The error then goes to ErrorResponseHandler, and the view callback runs
                        // only when that handler returns false.
                        if (!ErrorResponseHandler.handleResponseError(response))
                            getView().onPrivacyLoadFailed(response);
                    }
                }
            }
        };

        api().savePrivateSetting(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewObserver);

        // Registering the observer lets onDestroy cancel a save still in flight.
        addDisposable(viewObserver);
    }

}
