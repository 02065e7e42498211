/*
 * Relative layout whose setVisibility refuses GONE, while setSupportVisibility passes any value,
 * GONE included, to the superclass.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ChatRelativeLayout extends RelativeLayout {
    public ChatRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSupportVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public void setVisibility(int visibility) {
        // Requests for GONE are ignored and leave the view as it was; other values are applied.
        if (visibility != GONE) {
            super.setVisibility(visibility);
        }
    }
}
