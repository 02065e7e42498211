package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.response.HttpResponse;

/**
 * Settings screen with separate save and load failures.
 */
public interface SettingsView extends BaseView {
    void onSaveFailed(HttpResponse error);

    void onLoadFailed(HttpResponse error);
}
