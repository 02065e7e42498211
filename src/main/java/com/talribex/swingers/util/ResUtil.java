/*
 * Thin wrappers around Resources and LayoutInflater. Methods without a Context argument use the
 * application context from SwingersApplication, and the others use the context passed in. Several
 * names are aliases for the same call: getString and getResString both end in getString3, and
 * getColor ends in getColor4.
 */
package com.talribex.swingers.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.AnyRes;
import androidx.annotation.ArrayRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.talribex.swingers.SwingersApplication;

public class ResUtil {

    /**
     * Goes through AppUtils.getColor with the application context.
     */
    public static int getColor5(@ColorRes int colorRes) {
        return AppUtils.getColor(getAppContext(), colorRes);
    }

    /**
     * Calls the single-argument Resources.getColor, which resolves the color without a theme.
     */
    public static int getColor4(Context context, @ColorRes int colorRes) {
        return getResources2(context).getColor(colorRes);
    }

    public static int getColor(Context context, @ColorRes int colorRes) {
        return getColor4(context, colorRes);
    }

    private static Context getAppContext() {
        return SwingersApplication.getAppContext();
    }

    public static int getDimensionPixelSize2(@DimenRes int dimenRes) {
        return getResources3().getDimensionPixelSize(dimenRes);
    }

    public static int getInteger2(@IntegerRes int integerRes) {
        return getResources3().getInteger(integerRes);
    }

    public static LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(getAppContext());
    }

    /**
     * Every context-free getter below reads through these application-level resources.
     */
    public static Resources getResources3() {
        return getAppContext().getResources();
    }

    public static Resources getResources2(Context context) {
        return context.getResources();
    }

    public static String getString3(@StringRes int stringRes) {
        return getResources3().getString(stringRes);
    }

    public static String getString(@StringRes int stringRes) {
        return getString3(stringRes);
    }

    public static String getResString(@StringRes int stringRes) {
        return getString3(stringRes);
    }

    /**
     * Resources.getString(id, args) formats with String.format rules, so args must match the
     * placeholders in the string.
     */
    public static String getFormattedString(@StringRes int stringRes, Object... args) {
        return getResources3().getString(stringRes, args);
    }

    public static String[] getStringArray2(@ArrayRes int arrayRes) {
        return getResources3().getStringArray(arrayRes);
    }

    /**
     * With a null root, the layout's own layout_* attributes are not turned into LayoutParams, so
     * the caller must set them when adding the view.
     */
    public static View inflateLayout(@LayoutRes int layoutRes) {
        return getLayoutInflater().inflate(layoutRes, null);
    }

    public static View inflateLayout(Activity context, @LayoutRes int layoutRes) {
        return LayoutInflater.from(context).inflate(layoutRes, null);
    }

    /**
     * Passing the container lets the root's layout_* attributes apply; attachToRoot decides
     * whether the view is also added to that container.
     */
    public static View inflateLayout(Context context, @LayoutRes int layoutRes, ViewGroup container, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(layoutRes, container, attachToRoot);
    }

    public static Uri getResourceUri(Context context, @AnyRes int resId) {
        Uri uri = null;
        try {
            Resources res = context.getResources();
            uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                    + res.getResourcePackageName(resId) + '/'
                    + res.getResourceTypeName(resId) + '/'
                    + res.getResourceEntryName(resId));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return uri;
    }

}
