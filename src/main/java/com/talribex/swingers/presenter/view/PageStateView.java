/*
 * Load start and end signals, plus setters for the refreshing state and load-more.
 */
package com.talribex.swingers.presenter.view;

public interface PageStateView extends BaseView {
    void onLoadStart();
    void onLoadEnd();

    void setRefreshing(boolean enabled);

    void setLoadMoreEnabled(boolean enabled);

}
