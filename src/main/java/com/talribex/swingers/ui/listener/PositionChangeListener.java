/*
 * Listener interface receiving the new integer position after a change.
 */
package com.talribex.swingers.ui.listener;

public interface PositionChangeListener {
    void onPositionChanged(int newPosition);
}
