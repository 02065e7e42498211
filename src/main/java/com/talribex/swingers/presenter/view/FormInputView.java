/*
 * Receives validated or rejected text, and the start and end of a submit.
 */
package com.talribex.swingers.presenter.view;

public interface FormInputView extends BaseView {
    void onTextValidated(String text);

    void onSubmitStarted();

    void onTextRejected(String text);

    void onSubmitFinished();
}
