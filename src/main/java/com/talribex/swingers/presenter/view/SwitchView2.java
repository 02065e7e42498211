/*
 * Adds setters for a switch's on state and its enabled state to DialogView.
 */
package com.talribex.swingers.presenter.view;

public interface SwitchView2 extends DialogView {
    void setSwitchOn(boolean on);
    void setSwitchEnabled(boolean enable);
}
