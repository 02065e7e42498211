/*
 * Adds a show and hide pair for a loading indicator to BaseView.
 */
package com.talribex.swingers.presenter.view;

public interface LoadingView extends BaseView {
    void showLoading();

    void hideLoading();
}
