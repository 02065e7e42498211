/*
 * Loads the user's photo list through the RetrofitPresenter request flow and issues three one-off
 * calls: deleting a photo, fetching an upload token and sending a cover image. The list request
 * comes from createRequest, and isFailure treats a response with no photos as a failure. The
 * one-off calls each build a ViewObserver, subscribe it with main-thread delivery and register it
 * with addDisposable so onDestroy cancels them. Their observers check isViewAttached before
 * touching the view.
 */
package com.talribex.swingers.presenter;

import android.text.TextUtils;

import com.talribex.swingers.R;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.MyPhotoResponse;
import com.talribex.swingers.model.response.TokenResponse;
import com.talribex.swingers.presenter.view.PhotoView;
import com.talribex.swingers.util.ErrorResponseHandler;
import com.talribex.swingers.util.UrlCodec;

import io.reactivex.android.schedulers.AndroidSchedulers;

import retrofit2.Call;

public class PhotoPresenter extends RetrofitPresenter<MyPhotoResponse, PhotoView> {

    @Override
    public void onSuccess(MyPhotoResponse result) {
        // Passes both the photo array and the server's maximum photo count to the view.
        getView().onPhotosLoaded(result.getPhotos(), result.getMaxPhotoCount());
    }

    @Override
    public void showError(HttpResponse result) {
        // When the response itself is ok and is a MyPhotoResponse, the view first receives a null
        // list along with the maximum count, so the limit is still known when there are no photos.
        if (HttpResponse.isResponseOk(result)) {
            if (result instanceof MyPhotoResponse){
                getView().onPhotosLoaded(null, ((MyPhotoResponse) result).getMaxPhotoCount());
            }
        }

        // onPhotosEmpty is called in every case, including right after onPhotosLoaded above.
        getView().onPhotosEmpty();
    }

    public void deletePhoto(String image) {
        getView().showMessageRes(R.string.msg_photo_delete);

        ViewObserver<HttpResponse> viewObserver = new ViewObserver<HttpResponse>(getView()) {
            @Override
            public void handleValue(HttpResponse response) {
                if (isViewAttached()) {
                    if (response != null && response.isOk())
                        getView().onPhotoDeleted(response);
                    else
                        getView().onPhotoDeleteFailed(response);
                }
            }
        };

        api().delPhoto(image)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewObserver);

        addDisposable(viewObserver);
    }

    public void requestUploadToken() {
        getView().showMessageRes(R.string.msg_request_token);
        // This is the same constant passed as getUploadPhotoToken's second argument below, so the
        // sign and the parameter must stay in step.
        String sign = UrlCodec.urlEncode(String.valueOf(2));

        ViewObserver<TokenResponse> viewObserver = new ViewObserver<TokenResponse>(getView(), false) {
            @Override
            public void handleValue(TokenResponse response) {
                if (isViewAttached()) {
                    // Only a non-null, ok response with a non-empty upload token counts as loaded,
                    // and every other case hides progress and goes to ErrorResponseHandler.
                    if (response != null && response.isOk() && !TextUtils.isEmpty(response.getUploadToken())) {
                        getView().onUploadTokenLoaded(response);
                    }
                    else {
                        getView().hideProgress();
                        if (!ErrorResponseHandler.handleResponseError(response))
                            getView().onUploadTokenRefreshed(response);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a transport error the view still gets onUploadTokenRefreshed, but with null,
                // so its implementation must accept a null response.
                super.onError(e);
                if (isViewAttached()){
                    getView().hideProgress();
                    getView().onUploadTokenRefreshed(null);
                }
            }
        };

        api().getUploadPhotoToken(sign, 2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewObserver);

        addDisposable(viewObserver);
    }

    @Override
    public boolean isFailure(MyPhotoResponse photoResponse) {
        // Besides the base check, a null or zero-length photo array counts as failure. Because of
        // the || order, getPhotos is read only when the base check has passed.
        return super.isFailure(photoResponse) || photoResponse.getPhotos() == null || photoResponse.getPhotos().length == 0;
    }

    @Override
    public Call<MyPhotoResponse> buildCall() {
        return null;
    }

    @Override
    public void onResponse3(MyPhotoResponse photoResponse) {

    }

    public void removePhoto(String cover) {
        // The sign is derived from the cover value alone, and the same value is sent as the second
        // argument.
        String sign = UrlCodec.urlEncode(cover);
        ViewObserver<HttpResponse> viewObserver = new ViewObserver<HttpResponse>(getView()) {
            @Override
            public void handleValue(HttpResponse httpResponse) {
                if (isViewAttached()) {
                    if (httpResponse != null && httpResponse.isOk()) {
                        getView().onPhotoCoverSet(httpResponse);
                    } else if (!ErrorResponseHandler.handleResponseError(httpResponse))
                        getView().onPhotoCoverFailed(httpResponse);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A transport error reaches onPhotoCoverFailed with null, so that callback must
                // accept null as well as a failed response.
                super.onError(e);
                if (isViewAttached())
                    getView().onPhotoCoverFailed(null);
            }
        };

        api().upLoadPhoto(sign, cover)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewObserver);

        addDisposable(viewObserver);
    }

    @Override
    protected Call<MyPhotoResponse> createRequest() {
        // The photo list is fetched through this request.
        return api().getMyPhotos();
    }

}
