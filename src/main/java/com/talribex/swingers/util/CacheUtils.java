/*
 * Clears or measures the app's internal and external cache directories through FileUtils, and
 * touches the external one only while external storage reports MEDIA_MOUNTED.
 */
package com.talribex.swingers.util;

import android.content.Context;
import android.os.Environment;

public class CacheUtils {
    public static void clearAllCache(Context context) {
        clearInternalCache(context);
        clearExternalCache(context);
    }

    public static void clearExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            FileUtils.deleteDir(context.getExternalCacheDir());
        }
    }

    public static void clearInternalCache(Context context) {
        FileUtils.deleteDir(context.getCacheDir());
    }

    public static long getCacheSizeMb(Context context) {
        long size = FileUtils.getDirSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += FileUtils.getDirSize(context.getExternalCacheDir());
        }
        // Truncating division: 3000000 bytes is 2929 KB, then 2 MB; anything under 1 MB reports 0.
        return size / 1024 / 1024;
    }
}
