package com.talribex.swingers.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;

/**
 * Uri helpers for picked, shared and local images: path to Uri, readability and size checks
 * through the ContentResolver, and MediaStore rows for new images.
 */
public final class UriUtils2 {

    private UriUtils2() {
    }

    /**
     * A string with a scheme (http:, content:, file:, res:) is parsed as it is; a plain path
     * becomes a file Uri. Null or empty gives null.
     */
    public static Uri toUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // A path with a colon before any slash, such as "img:1.jpg", parses with a scheme and is
        // returned unconverted.
        Uri uri = Uri.parse(path);
        return uri.getScheme() != null ? uri : Uri.fromFile(new File(path));
    }

    /**
     * This and the next three methods behave exactly like toUri.
     */
    public static Uri fromFilePath(String path) {
        return toUri(path);
    }

    public static Uri pathToUri(String path) {
        return toUri(path);
    }

    public static Uri fromPath(String path) {
        return toUri(path);
    }

    public static Uri getUriFromPath(String path) {
        return toUri(path);
    }

    /**
     * True when the content behind the Uri can be opened for reading.
     */
    public static boolean exists(Context context, Uri uri) {
        if (uri == null) {
            return false;
        }
        // The stream is only opened and closed again. A revoked grant throws SecurityException and
        // so counts as missing.
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            return is != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * This and the next two methods behave exactly like exists.
     */
    public static boolean isValidUri(Context context, Uri uri) {
        return exists(context, uri);
    }

    public static boolean isAccessible(Context context, Uri uri) {
        return exists(context, uri);
    }

    public static boolean isUriAccessible(Context context, Uri uri) {
        return exists(context, uri);
    }

    /**
     * Readable and decodable as an image: only the bounds are decoded, not the pixels.
     */
    public static boolean isValidImage(Context context, Uri uri) {
        if (uri == null) {
            return false;
        }
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds only the size is filled in. Content that is not an image
            // leaves it at -1, which fails the check.
            BitmapFactory.decodeStream(is, null, options);
            return options.outWidth > 0 && options.outHeight > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Size in bytes: the file length for a file Uri, OpenableColumns.SIZE otherwise; 0 when
     * unknown.
     */
    public static long getFileSize(Context context, Uri uri) {
        if (uri == null) {
            return 0;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // A missing file has length 0, the same as an unknown size.
            return new File(uri.getPath()).length();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            // A provider may leave SIZE null when it does not know it.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static long getUriSize(Context context, Uri uri) {
        return getFileSize(context, uri);
    }

    /**
     * Inserts a JPEG row into the shared images collection, under Pictures when relativePath is
     * null, and returns its Uri for another app to write to.
     */
    public static Uri createMediaUri(Context context, String displayName, String relativePath) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH,
                relativePath != null ? relativePath : Environment.DIRECTORY_PICTURES);
        // The insert may give null when the provider refuses the row; callers must check it.
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
