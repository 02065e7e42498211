/*
 * Makes a Chronometer that always reports its window as visible to the base class, so the base
 * class never sees the window as hidden.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

public class MyChronometer extends Chronometer {

    public MyChronometer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // The real visibility is dropped and VISIBLE is passed on every time.
        super.onWindowVisibilityChanged(VISIBLE);
    }
}
