/*
 * Loads one user's photo details through the RequestPresenter flow and sends several photo-related
 * requests for that user. The constructor url-encodes the uid once. createRequest and the
 * passApply, applySee and refuseApply calls send that encoded uid next to the plain uid. Each
 * action shows a waiting message, subscribes a ViewObserver on the main thread and routes the two
 * response outcomes to two PhotoUrlView callbacks. requestUrl and submitNickname build their own
 * signatures from their request fields.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.R;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.observer.ViewObserver;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.UrlResponse;
import com.talribex.swingers.model.response.UserPhotoDetailResponse;
import com.talribex.swingers.presenter.view.PhotoUrlView;
import com.talribex.swingers.util.ErrorResponseHandler;
import com.talribex.swingers.util.UrlCodec;
import com.talribex.swingers.util.UserManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import retrofit2.Call;

public class UserPhotoPresenter extends RequestPresenter<UserPhotoDetailResponse, PhotoUrlView> {

    private BaseUser user;
    /**
     * Encoded once from user.uid and reused as the signature for every request that sends only the
     * uid.
     */
    private String encodedUid;

    /**
     * A null user fails immediately at user.uid when encodedUid is computed.
     */
    public UserPhotoPresenter(BaseUser user) {
        super();
        this.user = user;
        this.encodedUid = UrlCodec.urlEncode(user.uid);
    }

    @Override
    protected Call<UserPhotoDetailResponse> createRequest() {
        // RequestPresenter.load enqueues this call, and onSuccess runs only when isFailure rejects
        // nothing.
        return api().getUserPhotos(encodedUid, user.uid);
    }

    @Override
    public void onSuccess(UserPhotoDetailResponse data) {
        // Reached only when the base isFailure is false, so data is non-null and OK here.
        getView().onPhotoDetailLoaded(data);
    }

    public void requestDelete() {
        getView().showMessageRes(R.string.request_waiting);
        final ViewObserver<HttpResponse> observer = new ViewObserver<HttpResponse>(getView()) {
            @Override
            public void handleValue(HttpResponse value) {
                if (!isViewAttached()) {
                    return;
                }
                if (HttpResponse.isResponseOk(value)){
                    getView().onAlbumError(value);
                } else {
                    getView().onPhotoSetError(value);
                }
            }
        };

        ApiClient.getApiService().passApply(encodedUid, user.uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void requestReport() {
        getView().showMessageRes(R.string.request_waiting);
        final ViewObserver<HttpResponse> observer = new ViewObserver<HttpResponse>(getView()) {
            @Override
            public void handleValue(HttpResponse value) {
                if (!isViewAttached()) {
                    return;
                }
                if (HttpResponse.isResponseOk(value)) {
                    getView().onPhotoVisibilityError(value);
                } else {
                    // If ErrorResponseHandler handles the failure, onPhotoSetError is skipped.
                    if (!ErrorResponseHandler.handleResponseError(value))
                        getView().onPhotoSetError(value);
                }
            }
        };

        ApiClient.getApiService().applySee(encodedUid, user.uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void requestUrl(String selectedKey, String photoId) {
        getView().showMessageRes(R.string.request_waiting);
        // The signature input is key, photo id, uid in that order; "k", "p1" and "u7" sign as
        // "kp1u7".
        String encodedParam = selectedKey + photoId + user.uid;
        final String sign = UrlCodec.urlEncode(encodedParam);

        final ViewObserver<UrlResponse> observer = new ViewObserver<UrlResponse>(getView()) {
            @Override
            public void handleValue(UrlResponse value) {
                if (!isViewAttached()) {
                    return;
                }
                if (HttpResponse.isResponseOk(value)){
                    getView().onUploadUrlLoaded(value);
                } else {
                    getView().onUrlLoaded(value);
                }
            }
        };

        ApiClient.getApiService().getPhotoUrl(sign, selectedKey, photoId, user.uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void requestDetail() {
        getView().showMessageRes(R.string.request_waiting);
        final ViewObserver<HttpResponse> observer = new ViewObserver<HttpResponse>(getView()) {
            @Override
            public void handleValue(HttpResponse value) {
                if (!isViewAttached()) {
                    return;
                }
                if (HttpResponse.isResponseOk(value)){
                    getView().onPhotoDeleteError(value);
                } else {
                    getView().onAlbumLoadError(value);
                }
            }
        };

        ApiClient.getApiService().refuseApply(encodedUid, user.uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    public void submitNickname() {
        getView().showMessageRes(R.string.request_waiting);
        // The nickname belongs to the logged-in user from UserManager, not the viewed user, so
        // getCurrentUser must return a user here.
        String nickname = UserManager.getInstance().getCurrentUser().nickname;
        // Signs the current user's nickname followed by the viewed user's uid.
        String encodedParam = nickname + user.uid;
        final String sign = UrlCodec.urlEncode(encodedParam);

        final ViewObserver<HttpResponse> observer = new ViewObserver<HttpResponse>(getView()) {
            @Override
            public void handleValue(HttpResponse value) {
                if (!isViewAttached()) {
                    return;
                }
                // Unlike the other actions here, this branch uses the value's own isOk with an
                // explicit null check.
                if (value != null && value.isOk()){
                    getView().onPhotoUploadError(value);
                } else {
                    getView().onPhotoLoadError(value);
                }
            }
        };

        api().noticeUploadPhoto(sign, nickname, user.uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
