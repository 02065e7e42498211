/*
 * Routes every toast through showToastInternal and swallows any exception it throws, so a failed
 * toast is silently skipped. The string-resource and text variants share that one path and default
 * to LENGTH_SHORT.
 */
package com.talribex.swingers.util;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.talribex.swingers.R;

/**
 * Toast调用封装和自定义view显示
 *
 * Android 11 及以上使用系统Toast
 *
 */
public class ToastUtils {

    private static void showToastInternal(Context context, String text, int duration) {
        // Android 11 and later: plain system toast without a custom view.
        if (AndroidVersion.isAtLeast(Build.VERSION_CODES.R)) {
            Toast.makeText(context, text, duration).show();
            return;
        }

        // Below Android 11, the toast is placed at the bottom with a vertical offset taken from a
        // dimension resource and then given the app's own layout. setText runs after setView so it
        // targets that new view; Toast.setText throws if the view has no android:id/message
        // TextView, and the caller's catch then drops the toast.
        Toast toast = SafeToast.makeText(context, text, duration);
        toast.setGravity(Gravity.BOTTOM, 0, ResUtil.getDimensionPixelSize2(R.dimen.toast_view_offset_y));
        toast.setView(ResUtil.inflateLayout(R.layout.global_toast_view));
        toast.setText(text);
        toast.show();
    }

    public static void showToastRes(Context context, @StringRes int res) {
        showToastResDuration(context, res, Toast.LENGTH_SHORT);
    }

    public static void showToastResDuration(Context context, @StringRes int res, int duration) {
        try {
            showToastInternal(context, context.getString(res), duration);
        } catch (Exception e) {
        }
    }

    public static void showToastText(Context context, String text) {
        showToastTextDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastTextDuration(Context context, String text, int duration) {
        try {
            showToastInternal(context, text, duration);
        } catch (Exception e) {
        }
    }

}
