/*
 * Callback interface receiving one boolean value as the new state.
 */
package com.talribex.swingers.ui.listener;

public interface BooleanCallback {
    void onToggled(boolean newState);
}
