/*
 * Listener interface receiving the integer id of a selection.
 */
package com.talribex.swingers.ui.listener;

public interface IdSelectionListener {
    void onIdSelected(int id);
}
