/*
 * Listener interface receiving the selected integer position.
 */
package com.talribex.swingers.ui.listener;

public interface IndexSelectionListener {
    void onIndexSelected(int position);
}
