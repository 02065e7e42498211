/*
 * Receives the loaded privacy settings, and HttpResponse errors when loading or saving them fails,
 * on top of DialogView.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.PrivacySettingResponse;

public interface PrivacyView extends DialogView {
    void onPrivacySettingLoaded(PrivacySettingResponse response);

    void onPrivacyLoadFailed(HttpResponse error);

    void onPrivacySaveFailed(HttpResponse error);
}
