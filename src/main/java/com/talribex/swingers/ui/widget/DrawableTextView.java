/*
 * Text view that sizes its compound drawables to an icon width and height read from XML. When
 * either is missing or 0, the drawables present at construction keep their intrinsic size.
 * Otherwise every drawable, including ones set later through setCompoundDrawables, is given the
 * configured bounds.
 */
package com.talribex.swingers.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.talribex.swingers.R;

public class DrawableTextView extends AppCompatTextView {
    private int iconWidth;
    private int iconHeight;

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attrs the icon size stays 0 and the drawables are left as the superclass set
        // them.
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView, 0, 0);
        iconHeight = typedArray.getDimensionPixelSize(1, 0);
        iconWidth = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();

        // Calls super.setCompoundDrawables directly because this class's override would give the
        // drawables bounds with a 0 side.
        if (iconWidth == 0 || iconHeight == 0) {
            Drawable[] own = getCompoundDrawables();
            for (Drawable drawable : own) {
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
            }
            super.setCompoundDrawables(own[0], own[1], own[2], own[3]);
            return;
        }

        Drawable[] drawables = getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setBounds(0, 0, iconHeight, iconWidth);
            }
        }

        // Goes through the override below, which sets the bounds again from iconWidth and
        // iconHeight.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        // Bounds are applied to each non-null drawable; null slots stay empty.
        if (left != null) {
            left.setBounds(0, 0, iconWidth, iconHeight);
        }
        if (top != null) {
            top.setBounds(0, 0, iconWidth, iconHeight);
        }
        if (right != null) {
            right.setBounds(0, 0, iconWidth, iconHeight);
        }
        if (bottom != null) {
            bottom.setBounds(0, 0, iconWidth, iconHeight);
        }

        super.setCompoundDrawables(left, top, right, bottom);
    }
}
