/*
 * Photo detail dialog contract: it receives the loaded photo detail and photo URLs, and has a
 * separate HttpResponse error callback for each failing step (album, photo, delete, visibility,
 * set and upload).
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.UrlResponse;
import com.talribex.swingers.model.response.UserPhotoDetailResponse;

public interface PhotoUrlView extends DialogView {
    void onPhotoDetailLoaded(UserPhotoDetailResponse response);

    void onAlbumLoadError(HttpResponse error);

    void onPhotoLoadError(HttpResponse error);

    void onAlbumError(HttpResponse error);

    void onPhotoDeleteError(HttpResponse error);

    void onPhotoVisibilityError(HttpResponse error);

    void onPhotoSetError(HttpResponse error);

    /**
     * The upload URL and the plain photo URL arrive through separate methods, though both carry a
     * UrlResponse.
     */
    void onUploadUrlLoaded(UrlResponse response);

    void onPhotoUploadError(HttpResponse error);

    void onUrlLoaded(UrlResponse photoUrl);
}
