package com.talribex.swingers.util;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

public class ViewUtils {

    /**
     * 移除viewTreeObserver的OnGlobalListener
     */

    public static void removeLayoutListener(ViewTreeObserver viewTreeObserver,
                                            ViewTreeObserver.OnGlobalLayoutListener victim) {
        // API 16 renamed the listener-removal method. The old name is used below that level.
        if (Build.VERSION.SDK_INT >= 16) {
            Api16Helper.removeLayoutListener(viewTreeObserver, victim);
        } else {
            viewTreeObserver.removeGlobalOnLayoutListener(victim);
        }
    }

    /**
     * setBackground exists only from API 16, and setBackgroundDrawable is the only option before
     * it.
     */
    public static void setBackgroundCompat(final View targetView, final Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Api16Helper.setBackground(targetView, drawable);
        } else {
            targetView.setBackgroundDrawable(drawable);
        }
    }

    /**
     * This is kept in a nested class so newer-API calls are resolved only when the version check
     * passes.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static class Api16Helper {
        public static void removeLayoutListener(ViewTreeObserver viewTreeObserver,
                                                ViewTreeObserver.OnGlobalLayoutListener victim) {
            viewTreeObserver.removeOnGlobalLayoutListener(victim);
        }

        public static void setBackground(final View targetView, final Drawable drawable) {
            targetView.setBackground(drawable);
        }
    }

}
