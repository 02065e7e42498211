package com.talribex.swingers.presenter.view;

/**
 * Base of the loading screens: a message, the input text, and the retry, loading and content
 * views.
 */
public interface DialogView extends BaseView {
    void showMessage(String message);
    String getInputText();

    void showRetryView();
    void showLoadingView();
    void showContentView();
}
