/*
 * Prepares images and uploads them through the cloud storage upload SDK. Each public entry point
 * reads the source Uri on an io thread and may downsample or re-encode it to a JPEG in the temp
 * directory, copying the source's EXIF orientation. It then switches to the main thread and calls
 * uploadFile, which reads the bytes, puts them under a key and reports through UploadCallback. A
 * temp file that replaced the source is deleted once its upload completes, whether it succeeded or
 * failed.
 */
package com.talribex.swingers.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.file.dirs.AppDirs;
import com.talribex.swingers.provider.prefs.AppPrefs;
import com.talribex.swingers.util.photo.PhotoHelper;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class ImageUploader {

    /**
     * Input for compressAndUploadParams. The token and key go straight to the upload, and
     * bucketName and folderName go to the encryption step. The size limits default to 1024 by 1024
     * and the JPEG quality to 70.
     */
    public static class UploadParams {
        public Uri uri;
        public String token;
        public String key;
        public String bucketName;
        public String folderName;
        
        public int maxWidth = 1024;
        public int maxHeight = 1024;
        public int quality = 70;
    }

    public interface UploadCallback {
        void onUploadSuccess(String key);

        void onUploadFailure();
    }

    /**
     * The key is "UID", the uid, an underscore, then the MD5 of the uid joined with the current
     * time in milliseconds. For example, uid 42 at time 1000 hashes "421000". Two calls for the
     * same user in the same millisecond give the same key. A current user must be present.
     */
    public static String generateUploadKey() {
        String uid = UserManager.getInstance().getCurrentUser().uid;
        String originStr = String.format("%s%s", uid, System.currentTimeMillis());
        @SuppressLint("DefaultLocale") String key =  String.format("UID%s_%s", uid, new MD5Util().getMD5ofStr(originStr));
        return key;
    }

    /**
     * 将原图 exif 中的旋转角度写入压缩后的 JPEG 文件
     */
    private static void fixJpegOrientation(Context context, Uri srcUri, String dstPath) {
        ContentResolver resolver = context.getContentResolver();
        String mimeType = resolver.getType(srcUri);
        // Only JPEG sources, judged by the MIME type the resolver reports, are read for
        // orientation. Output from any other type keeps whatever the encoder wrote.
        boolean supportEXIF = "image/jpeg".equals(mimeType)
                || "image/jpg".equals(mimeType);
        if (supportEXIF) {
            int orientation = readExifOrientation(context, srcUri);
            writeExifOrientation(dstPath, orientation);
        }
    }

    private static int readExifOrientation(Context context, Uri imageUri) {
        ContentResolver contentResolver = context.getContentResolver();
        int orientation = 0;
        try (
                InputStream inputStream = contentResolver.openInputStream(imageUri)
        ) {
            if (inputStream == null) {
                return orientation;
            }

            // The InputStream constructor of ExifInterface is used only from N, so on older
            // devices the result stays 0 and writeExifOrientation writes nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ExifInterface exifInterface = new ExifInterface(inputStream);
                orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return orientation;
    }

    /**
     * Null when the Uri can't be read; the SDK then reports the upload as failed.
     */
    private static byte[] readBytes(Uri uri) {
        try (InputStream in = SwingersApplication.getInstance().getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 8 KB chunks until read returns -1, so the whole image is held in memory
            // before the put.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void uploadFile(final Uri uri, String key, String token, boolean deleteOnComplete, final UploadCallback callback) {
        // Builds a new UploadManager on every call, configured by uploadConfiguration.
        UploadManager uploadManager = new UploadManager(uploadConfiguration());
        // This SDK version takes bytes rather than a Uri, so the image is read through the
        // resolver first.
        uploadManager.put(readBytes(uri), key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // Success needs a non-null ResponseInfo that reports OK. Anything else, including
                // a put of the null bytes readBytes returns on a read error, goes to
                // onUploadFailure.
                if (info != null && info.isOK()) {
                    if (callback != null) {
                        callback.onUploadSuccess(key);
                    }
                } else {
                    if (callback != null) {
                        callback.onUploadFailure();
                    }
                }

                // Runs after the callback on both success and failure. uri.getPath is passed to
                // FileUtils.deleteFile as a file path.
                if (deleteOnComplete) {
                    FileUtils.deleteFile(uri.getPath());
                }
            }
        }, null);
    }

    /**
     * Reports an error in the compress-and-upload chain as an upload failure.
     */
    private static Consumer<Throwable> uploadFailure(final UploadCallback callback) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                if (callback != null) {
                    callback.onUploadFailure();
                }
            }
        };
    }

    /**
     * The storage's own zones, or the saved upload address when one is set.
     */
    private static Configuration uploadConfiguration() {
        Configuration.Builder builder = new Configuration.Builder();
        String uploadUrl = AppPrefs.getInstance().getUploadUrl();
        if (!TextUtils.isEmpty(uploadUrl)) {
            String scheme = Uri.parse(uploadUrl).getScheme();
            builder.zone(new FixedZone(new String[]{uploadUrl.substring(scheme.length() + 3)}))
                    .useHttps("https".equals(scheme));
        }
        return builder.build();
    }

    /**
     * The image is downsampled only when getSampleSizeOptions picks a sample size other than 1.
     * The compressed or original image is then encrypted into a second temp file, and that file is
     * uploaded under params.key.
     */
    @SuppressLint("CheckResult")
    public static void compressAndUploadParams(final UploadParams params, final UploadCallback callback) {
        // Work runs on io, results on the main thread; errors are reported as upload failure.
        io.reactivex.Flowable.just(params.uri)
                .subscribeOn(Schedulers.io())
                .map(new Function<Uri, Uri>() {
                    @Override
                    public Uri apply(Uri srcUri) throws Exception {
                        Context context = SwingersApplication.getInstance();
                        ContentResolver contentResolver = context.getContentResolver();

                        BitmapFactory.Options options = ImageUtils.getSampleSizeOptions(srcUri, contentResolver, params.maxHeight, params.maxWidth);
                        if (options.inSampleSize != 1) {
                            String outPath = null;
                            boolean compressed = false;
                            try {
                                Bitmap bitmap = BitmapFactory.decodeStream(contentResolver.openInputStream(srcUri), null, options);

                                FileUtils.createDirectory(AppDirs.getTempDir(context));
                                outPath = PhotoHelper.getScaledImagePath(context, System.currentTimeMillis());
                                ImageUtils.saveBitmap(bitmap, outPath, Bitmap.CompressFormat.JPEG, params.quality);

                                compressed = FileUtils.isFileReady(outPath);
                                if (compressed) {
                                    fixJpegOrientation(context, srcUri, outPath);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // If decoding or saving throws, compressed stays false and the
                            // original Uri goes on to encryption.
                            if (compressed) {
                                srcUri = UriUtils2.getUriFromPath(outPath);
                            }
                        }

                        String bucketName = params.bucketName;
                        String folderName = params.folderName;

                        String outPath1 = PhotoHelper.getScaledImagePath(context, System.currentTimeMillis());

                        CryptoUtils.encryptFile(context, srcUri, folderName, bucketName, outPath1);

                        // 删除压缩时生成的中间文件
                        if (!TextUtils.equals(params.uri.getPath(), srcUri.getPath())) {
                            FileUtils.deleteFile(srcUri.getPath());
                        }

                        return UriUtils2.getUriFromPath(outPath1);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Uri>() {
                    @Override
                    public void accept(Uri accept) throws Exception {
                        // deleteOnComplete is true because the Uri here always points at the
                        // encrypted temp file.
                        uploadFile(accept, params.key, params.token, true, callback);
                    }
                }, uploadFailure(callback));
    }

    /**
     * The key is generated on the main thread just before the upload, not taken from the caller.
     */
    @SuppressLint("CheckResult")
    public static void compressAndUploadUri(final Uri sourceUri, final String token, final float maxWidth, final float maxHeight, final int quality, final UploadCallback callback) {
        io.reactivex.Flowable.just(sourceUri)
                .subscribeOn(Schedulers.io())
                .map(new Function<Uri, Uri>() {
                    @Override
                    public Uri apply(Uri uri) throws Exception {
                        Context context = SwingersApplication.getInstance();
                        ContentResolver contentResolver = context.getContentResolver();

                        BitmapFactory.Options options = ImageUtils.getSampleSizeOptions(sourceUri, contentResolver, maxWidth, maxHeight);
                        // When no downsampling is needed, the source is uploaded as is, and
                        // because its path matches, it is not deleted afterwards.
                        if (options.inSampleSize == 1) {
                            return sourceUri;
                        }

                        String outPath = null;
                        boolean compressed = false;
                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream(contentResolver.openInputStream(sourceUri), null, options);

                            FileUtils.createDirectory(AppDirs.getTempDir(context));
                            outPath = PhotoHelper.getScaledImagePath(context, System.currentTimeMillis());
                            ImageUtils.saveBitmap(bitmap, outPath, Bitmap.CompressFormat.JPEG, quality);

                            compressed = FileUtils.isFileReady(outPath);
                            if (compressed) {
                                fixJpegOrientation(context, sourceUri, outPath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Any failure while decoding or saving falls back to uploading the
                        // untouched source.
                        return compressed ? UriUtils2.getUriFromPath(outPath) : sourceUri;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Uri>() {
                    @Override
                    public void accept(Uri accept) throws Exception {
                        final String key = generateUploadKey();
                        // Delete only when a temp file replaced the source, i.e. when the paths
                        // differ.
                        final boolean deleteOnComplete =
                                !TextUtils.equals(sourceUri.getPath(), accept.getPath());
                        uploadFile(accept, key, token, deleteOnComplete, callback);
                    }
                }, uploadFailure(callback));
    }

    /**
     * Always re-encodes at the given quality, with no size limit, through saveUriAsImage. It falls
     * back to the source when the output file is not ready.
     */
    @SuppressLint("CheckResult")
    public static void compressAndUploadWithQuality(final Uri sourceUri, final String token, final int quality, final UploadCallback callback) {
        io.reactivex.Flowable.just(sourceUri)
                .subscribeOn(Schedulers.io())
                .map(new Function<Uri, Uri>() {
                    @Override
                    public Uri apply(Uri uri) throws Exception {
                        String outPath = null;
                        boolean compressed = false;
                        try {
                            Context context = SwingersApplication.getInstance();
                            ContentResolver contentResolver = context.getContentResolver();

                            FileUtils.createDirectory(AppDirs.getTempDir(context));
                            outPath = PhotoHelper.getScaledImagePath(context, System.currentTimeMillis());
                            ImageUtils.saveUriAsImage(sourceUri, contentResolver, outPath, Bitmap.CompressFormat.JPEG, quality);

                            compressed = FileUtils.isFileReady(outPath);
                            if (compressed) {
                                fixJpegOrientation(context, sourceUri, outPath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return compressed ? UriUtils2.getUriFromPath(outPath) : sourceUri;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Uri>() {
                    @Override
                    public void accept(Uri accept) throws Exception {
                        final String key = generateUploadKey();
                        final boolean deleteOnComplete =
                                !TextUtils.equals(sourceUri.getPath(), accept.getPath());
                        uploadFile(accept, key, token, deleteOnComplete, callback);
                    }
                });
    }

    /**
     * Orientation 0 (unset) and 1 (normal) are skipped. Any larger value is written into the
     * re-encoded file, which the encoder otherwise leaves without the source's tag.
     */
    private static void writeExifOrientation(String imageFilePath, int orientation) {
        if (orientation > 1) {
            try {
                ExifInterface exifInterface = new ExifInterface(imageFilePath);
                exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
                exifInterface.saveAttributes();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
