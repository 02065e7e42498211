/*
 * Bitmap helpers for content URIs, files and drawables. getSampleSizeOptions reads only an image's
 * bounds and returns decode options carrying a sample size. saveUriAsImage and fileToBitmap decode
 * through decodeStreamSafely, which falls back to a 1x1 placeholder, and saveUriAsImage then
 * writes the result with saveBitmap. drawableToBitmap renders any drawable into a bitmap.
 */
package com.talribex.swingers.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    /**
     * 获取bitmap缩放参数
     *
     * @param h 高度上限
     * @param w 宽度上限
     */
    public static BitmapFactory.Options getSampleSizeOptions(Uri url,
            ContentResolver contentResolver, float h, float w) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: decodeStream fills outWidth and outHeight without allocating pixels,
        // so the caller can decode later with the returned options.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            BitmapFactory.decodeStream(contentResolver.openInputStream(url),
                    null, options);

            options.inJustDecodeBounds = false;
            int scaleFactor = 1;
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            // The ratio is truncated toward zero. For example, a width of 3000 against a limit of
            // 1080 gives 2. A square image is scaled against the height limit.
            if (outWidth > outHeight && outWidth > w) {
                scaleFactor = (int) (outWidth / w);
            } else if (outWidth <= outHeight && outHeight > h) {
                scaleFactor = (int) (outHeight / h);
            }
            options.inSampleSize = scaleFactor > 0 ? scaleFactor : 1;

        } catch (Exception e) {
            // If opening or reading the stream fails here, the options come back with
            // inJustDecodeBounds still true and the default sample size, so decoding with them
            // yields no bitmap.
            e.printStackTrace();
        }
        return options;
    }

    /**
     * 保存数据流文件
     */
    public static void saveUriAsImage(Uri uri, ContentResolver contentResolver, String filepath,
                                      Bitmap.CompressFormat format, int quality) {
        try {
            Bitmap bitmap =
                    decodeStreamSafely(contentResolver.openInputStream(uri));
            // decodeStreamSafely never returns null, so a stream that cannot be decoded is written
            // out as the 1x1 placeholder.
            saveBitmap(bitmap, filepath, format, quality);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drawable转Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable that already holds a bitmap returns that bitmap as is; any other
        // drawable is drawn onto a new ARGB_8888 bitmap.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        }
        // A drawable without an intrinsic size, such as a ColorDrawable that reports -1, gets a
        // 1x1 bitmap instead.
        Bitmap bitmap = drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0 ?
                Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888) : Bitmap.createBitmap(1, 1,
                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds are set to the whole canvas so the drawable fills the bitmap rather than drawing
        // at whatever bounds it had before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap fileToBitmap(File target) {
        // Unlike decodeStreamSafely, this returns null for a null or missing file; an existing
        // file yields a bitmap, at worst the placeholder.
        if (target == null || !target.exists()) return null;

        InputStream is = FileUtils.openInputStream(target);
        return decodeStreamSafely(is);
    }

    private static Bitmap decodeStreamSafely(InputStream is) {
        // Returns the decoded bitmap, or a 1x1 ALPHA_8 bitmap when the stream is null or decoding
        // fails, so callers never receive null.
        Bitmap result = null;
        if (is != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
            options.inDither = true;
            try {
                result = BitmapFactory.decodeStream(is, null, options);
            } catch (OutOfMemoryError e) {
                // After an OutOfMemoryError a collection is requested and decoding is tried once
                // more; a second failure leaves result null.
                System.gc();
                try {
                    result = BitmapFactory.decodeStream(is, null, options);
                } catch (OutOfMemoryError e1) {
                    // 解码失败时返回占位图
                }
            } catch (Exception e) {
                // 解码失败时返回占位图
            }
        }
        if (result == null) result = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        return result;
    }

    public static boolean saveBitmap(Bitmap bm, String filepath, Bitmap.CompressFormat format,
                                     int quality) {
        if (bm == null || TextUtils.isEmpty(filepath)) return false;
        boolean saveSuccess = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filepath);
            bm.compress(format, quality, fos);
            saveSuccess = true;
        } catch (FileNotFoundException e) {
            saveSuccess = false;
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                // A failure to close overrides the result, so an IOException here returns false
                // even after compress ran.
                return false;
            }
        }
        return saveSuccess;
    }
}
