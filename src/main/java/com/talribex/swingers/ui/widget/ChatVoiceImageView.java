/*
 * AppCompat image view subclass with no behavior of its own; both constructors only forward to the
 * superclass.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ChatVoiceImageView extends AppCompatImageView {
    public ChatVoiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatVoiceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
