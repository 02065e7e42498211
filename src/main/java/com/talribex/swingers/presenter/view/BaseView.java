/*
 * Shared root of most view interfaces here: hide progress, show a message by string resource id,
 * report HTTP or other errors, and expose the Android Context.
 */
package com.talribex.swingers.presenter.view;

import android.content.Context;

import androidx.annotation.StringRes;

import com.talribex.swingers.model.response.HttpResponse;

public interface BaseView {
    void hideProgress();

    void showMessageRes(@StringRes int textId);

    void onHttpError(HttpResponse error);

    void onError(Throwable error);

    Context getContext();
}
