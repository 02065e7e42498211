/*
 * Holds a static startDrag entry point whose body is empty.
 */
package com.talribex.swingers.ui.listener;

import android.view.View;

public final class DragHelper {

    public static void startDrag(DragCallback callback, View view, float x, float y) {

    }

}
