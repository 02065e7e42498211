package com.talribex.swingers.util;

import android.widget.TextView;

public final class ViewStyleUtils {

    private ViewStyleUtils() {
    }

    /**
     * Fake bold on the view's paint, which also works for fonts without a bold face.
     */
    public static void setBold(TextView textView, boolean bold) {
        textView.getPaint().setFakeBoldText(bold);
        // Changing the paint alone does not redraw the view, so ask for one.
        textView.invalidate();
    }
}
