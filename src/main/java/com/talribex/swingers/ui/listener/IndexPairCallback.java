/*
 * Callback interface receiving a group index and a child index together.
 */
package com.talribex.swingers.ui.listener;

public interface IndexPairCallback {
    void onIndexChanged(int group, int child);
}
