/*
 * Plain AppCompatTextView subclass exposing the two XML inflation constructors, with no added
 * behavior of its own.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ConversationTextView extends AppCompatTextView {

    public ConversationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConversationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
