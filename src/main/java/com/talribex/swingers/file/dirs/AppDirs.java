package com.talribex.swingers.file.dirs;

import android.content.Context;

import java.io.File;

/**
 * The app's own folders, under its external files folder (or the internal one when external
 * storage is missing). Each folder path ends with a separator and is created when asked for, so
 * callers append a file name directly.
 */
public final class AppDirs {

    private AppDirs() {
    }

    /**
     * The app's base folder.
     */
    public static String getDirectory(Context context) {
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is not available.
        if (base == null) {
            base = context.getFilesDir();
        }
        return ensureDir(base);
    }

    public static String getImageDir(Context context) {
        return ensureDir(new File(getDirectory(context), "image"));
    }

    public static String getAvatarDir(Context context) {
        return ensureDir(new File(getDirectory(context), "avatar"));
    }

    /**
     * Intermediate files, such as images compressed for upload.
     */
    public static String getTempDir(Context context) {
        return ensureDir(new File(getDirectory(context), "temp"));
    }

    /**
     * Path of the pinned server certificate (PEM); the file exists only once it has been saved.
     */
    public static String getCertificatePath(Context context) {
        // This goes under internal storage rather than the external base, so the file stays
        // private to the app. The path ends in cert/server.pem.
        return ensureDir(new File(context.getFilesDir(), "cert")) + "server.pem";
    }

    private static String ensureDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append a name directly, e.g. getImageDir(ctx) +
        // "a.jpg".
        return dir.getAbsolutePath() + File.separator;
    }
}
