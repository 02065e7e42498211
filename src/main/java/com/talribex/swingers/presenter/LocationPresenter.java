/*
 * Requests an upload token and posts a list of detail ids together with the last known
 * coordinates, both through the shared API service with results observed on the main thread. Each
 * method shows a progress message, builds a ViewObserver that checks isViewAttached before calling
 * back, and registers it with addDisposable. Non-ok responses go first to ErrorResponseHandler,
 * and the view callback runs only when that handler returns false. Coordinates come from the
 * application-wide RealTimeLocations held by SwingersApplication.
 */
package com.talribex.swingers.presenter;

import android.text.TextUtils;

import com.talribex.swingers.R;
import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.entity.RealTimeLocations;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.TokenResponse;
import com.talribex.swingers.presenter.view.LoginTokenView;
import com.talribex.swingers.util.ErrorResponseHandler;
import com.talribex.swingers.util.UrlCodec;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import org.json.JSONArray;

public class LocationPresenter extends HttpPresenter<LoginTokenView> {

    public void requestUploadToken() {
        getView().showMessageRes(R.string.msg_requesting);
        // The sign is computed from the same constant that is passed as the second argument to
        // getUploadPhotoToken below, so the two must change together.
        String sign = UrlCodec.urlEncode(String.valueOf(5));

        ViewObserver<TokenResponse> viewObserver = new ViewObserver<TokenResponse>(getView(), false) {
            @Override
            public void handleException(Exception t) {
                // The base handling runs first, and then the progress shown at the start of
                // requestUploadToken is hidden.
                super.handleException(t);
                if (isViewAttached())
                    getView().hideProgress();
            }

            @Override
            public void handleValue(TokenResponse response) {
                if (isViewAttached()) {
                    // A response counts as usable only when it is non-null, ok and carries a
                    // non-empty upload token, so an ok response with an empty token takes the
                    // failure branch.
                    if (response != null && response.isOk() && !TextUtils.isEmpty(response.getUploadToken())) {
                        getView().onTokenRefreshed(response);
                    }
                    else {
                        getView().hideProgress();
                        // When handleResponseError returns true the view callback is skipped, and
                        // progress has already been hidden in either case.
                        if (!ErrorResponseHandler.handleResponseError(response)) {
                            getView().onTokenLoaded(response);
                        }
                    }
                }
            }
        };

        ApiClient.getApiService()
                .getUploadPhotoToken(sign, 5)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewObserver);

        addDisposable(viewObserver);
    }

    public void sendLocationUpdate(String uid, ArrayList<String> details) {
        getView().showMessageRes(R.string.msg_requesting);

        // Both coordinates default to 0 when no RealTimeLocations object exists, and those zeros
        // are signed and sent like real values.
        double lat = 0;
        double lng = 0;
        RealTimeLocations locations = SwingersApplication.getInstance().getRealTimeLocations();
        if (locations != null) {
            lat = locations.lat;
            lng = locations.lng;
        }

        // The ids are serialized as a JSON array string, for example ["a","b"]. An empty list
        // yields "[]", and a null list throws NullPointerException at the loop.
        JSONArray item = new JSONArray();
        for (String id: details) {
            item.put(id);
        }
        String locationDetails = item.toString();

        // The sign concatenates the uid, the JSON string and both doubles in their Java string
        // form, for example "u1" + "[\"a\"]" + "0.0" + "0.0", so the request below must send
        // exactly these values.
        String sign = UrlCodec.urlEncode(uid + locationDetails + lat + lng);

        ViewObserver<HttpResponse> viewObserver = new ViewObserver<HttpResponse>(getView()) {
            @Override
            public void handleValue(HttpResponse response) {
                if (isViewAttached()) {
                    if (response != null && response.isOk())
                        getView().onLoginFailed(response);
                    else if (!ErrorResponseHandler.handleResponseError(response)) {
                        getView().onTokenFailed(response);
                    }
                }
            }
        };

        ApiClient.getApiService()
                .sendTimeline(sign, uid, locationDetails, lat, lng)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewObserver);

        addDisposable(viewObserver);
    }

}
