/*
 * Exposes the title TextView that androidx Toolbar keeps in a private field, reading it through
 * reflection; the constructors only pass their arguments on.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import java.lang.reflect.Field;

public class AppToolbar extends Toolbar {
    public AppToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AppToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextView getTitleTextViewByReflect() {
        // Stays null when the field lookup or read fails, or when the field holds no view, so
        // callers must handle a null result.
        TextView titleTextView = null;
        try {
            // AppToolbar.class rather than getClass() keeps the lookup on Toolbar even for
            // subclasses of this view.
            Field titleTextViewField = AppToolbar.class.getSuperclass()
                    .getDeclaredField("mTitleTextView");
            titleTextViewField.setAccessible(true);
            titleTextView = (TextView) titleTextViewField.get(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return titleTextView;
    }
}
