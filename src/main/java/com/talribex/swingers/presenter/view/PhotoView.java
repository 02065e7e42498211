/*
 * Photo list contract on SwitchView2: a Photo array with an int type, an empty case, cover-set and
 * delete outcomes as HttpResponse, and upload tokens when they are loaded or refreshed.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.entity.Photo;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.TokenResponse;

public interface PhotoView extends SwitchView2 {
    void onPhotosLoaded(Photo[] response, int type);

    void onPhotosEmpty();

    void onPhotoCoverSet(HttpResponse error);

    void onUploadTokenLoaded(TokenResponse response);

    void onPhotoDeleteFailed(HttpResponse error);

    void onPhotoCoverFailed(HttpResponse error);

    void onPhotoDeleted(HttpResponse error);

    void onUploadTokenRefreshed(TokenResponse response);
}
