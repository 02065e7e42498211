/*
 * AppCompatTextView subclass with only the two XML inflation constructors, both passing straight
 * to the superclass, and no further behavior.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class DynamicTextView extends AppCompatTextView {

    public DynamicTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
