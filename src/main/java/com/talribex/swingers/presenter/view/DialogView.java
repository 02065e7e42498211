package com.talribex.swingers.presenter.view;

/**
 * Dialog-capable base: messages, input text, and show and hide for a dialog.
 */
public interface DialogView extends BaseView {
    void showMessage(String message);
    String getInputText();

    void showDialog();
    void onLoadComplete();
    void hideDialog();
}
