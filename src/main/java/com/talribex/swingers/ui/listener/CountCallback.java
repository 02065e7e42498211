/*
 * Callback interface receiving one integer count when it changes.
 */
package com.talribex.swingers.ui.listener;

public interface CountCallback {
    void onCountChanged(int count);
}
