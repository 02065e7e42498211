/*
 * Callback interface with a single no-argument hook, onAction.
 */
package com.talribex.swingers.ui.listener;

public interface ActionCallback {
    void onAction();
}
