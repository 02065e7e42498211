package com.talribex.swingers.ui.activity.chat.expression;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.collection.LruCache;
import androidx.core.content.ContextCompat;

/**
 * Hands out expression drawables sized to a square, sharing the loaded state per resource.
 */
public class ExpressionDrawableLoader {

    private static final ExpressionDrawableLoader instance = new ExpressionDrawableLoader();

    /**
     * Loaded states for up to 64 resources are kept; the least recently used one is dropped.
     */
    private final LruCache<Integer, Drawable.ConstantState> states = new LruCache<>(64);

    private ExpressionDrawableLoader() {
    }

    public static ExpressionDrawableLoader getInstance() {
        return instance;
    }

    /**
     * A new drawable with bounds of size by size pixels, or null for an unknown resource.
     */
    public Drawable getDrawable(Context context, Integer resId, int size) {
        Drawable drawable;
        Drawable.ConstantState state = states.get(resId);
        if (state != null) {
            // Each call gets a new drawable from the shared state, so the bounds set below do not
            // change drawables handed out earlier.
            drawable = state.newDrawable(context.getResources());
        } else {
            drawable = ContextCompat.getDrawable(context, resId);
            if (drawable == null) {
                return null;
            }
            // A drawable without a constant state is not cached and is loaded again on every call.
            if (drawable.getConstantState() != null) {
                states.put(resId, drawable.getConstantState());
            }
        }
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }
}
