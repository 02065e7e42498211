/*
 * Callback interface receiving three strings at once, as first, second and third.
 */
package com.talribex.swingers.ui.listener;

public interface TripleStringCallback {
    void onTripleSelected(String first, String second, String third);
}
