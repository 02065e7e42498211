package com.talribex.swingers.util;

import android.os.Environment;

public class ExternalStorageUtils {

    /* Checks if external storage is available for read and write */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /* Checks if external storage is available to at least read */
    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

}
