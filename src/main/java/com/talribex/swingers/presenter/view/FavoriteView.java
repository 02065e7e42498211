/*
 * Reports a failed favorite or cancel-favorite request through separate methods, each with its
 * HttpResponse error.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.response.HttpResponse;

public interface FavoriteView extends BaseView {
    void onFavoriteFailed(HttpResponse error);

    void onCancelFavoriteFailed(HttpResponse error);
}
