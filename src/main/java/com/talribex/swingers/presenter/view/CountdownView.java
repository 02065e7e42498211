/*
 * Receives the start of a countdown, each tick with its second value, and its end.
 */
package com.talribex.swingers.presenter.view;

public interface CountdownView extends BaseView {
    void onCountdownStarted();

    void onCountdownTick(long second);

    void onCountdownFinished();

}
