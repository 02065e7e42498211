/*
 * Fresco SimpleDraweeView subclass that adds no behavior; both constructors only forward to the
 * superclass.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class ChatDraweeView extends SimpleDraweeView {
    public ChatDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
