/*
 * Static helpers for picking, capturing, cropping and locating images. Launch methods accept an
 * Activity or Fragment host and start an activity for result, so the result arrives at that host's
 * onActivityResult with the given request code. Path builders join AppDirs folders with fixed or
 * timestamped file names. CropOutput pairs a crop target Uri with its file path and uses
 * MediaStore on Android R and above. findLatestScreenshot reads the newest image in two MediaStore
 * buckets and filters it by age and by the last capture time stored in AppPrefs.
 */
package com.talribex.swingers.util.photo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Pair;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talribex.swingers.R;
import com.talribex.swingers.file.dirs.AppDirs;
import com.talribex.swingers.model.entity.ImageChooseParam;
import com.talribex.swingers.provider.prefs.AppPrefs;
import com.talribex.swingers.ui.activity.photo.chooser.ImageChooserActivity;
import com.talribex.swingers.util.ExternalStorageUtils;
import com.talribex.swingers.util.FileUtils;
import com.talribex.swingers.util.AndroidVersion;
import com.talribex.swingers.util.UriUtils2;
import com.talribex.swingers.util.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PhotoHelper {

    /**
     * Uses request code 37 and the default parameters built in startImageChooser.
     */
    public static void openImageChooser(Object host) {
        startImageChooser(host, 37, null);
    }

    public static void openImageChooserWith(Object host, ImageChooseParam param) {
        startImageChooser(host, 37, param);
    }

    public static void openImageChooserForResult(Object host, int requestCode) {
        startImageChooser(host, requestCode, null);
    }

    /**
     * A null param is replaced by a default with gif disabled and a maximum of one image. A host
     * that is neither an Activity nor a Fragment starts nothing.
     */
    public static void startImageChooser(Object host, int requestCode, ImageChooseParam param) {
        if (param == null) {
            param = new ImageChooseParam();
            param.confirmText = "\u5b8c\u6210";
            param.enableGif = false;
            param.maxChoose = 1;
        }

        if (host instanceof Activity) {
            Activity activity = (Activity) host;
            Intent intent = new Intent(activity, ImageChooserActivity.class);
            intent.putExtra("params", param);
            activity.startActivityForResult(intent, requestCode);
        }
        else if (host instanceof Fragment) {
            // For a Fragment host, the intent is built on its activity but started through the
            // fragment, so the fragment itself receives the result.
            Fragment fragment = (Fragment) host;
            FragmentActivity activity = fragment.getActivity();
            Intent intent = new Intent(activity, ImageChooserActivity.class);
            intent.putExtra("params", param);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Holds the target of a crop: the Uri passed to the cropper and the file path of the same
     * image.
     */
    public static class CropOutput {
        public Uri    outputUri;
        public String outputPath;

        /**
         * On R and above, the Uri comes from UriUtils2.createMediaUri and the path is read back
         * from its DATA column, so the path can be null if the query returns no row. Below R, the
         * path is the app image directory plus the file name, and the Uri is a file Uri for it.
         */
        public static CropOutput create(Context context) {
            final CropOutput result = new CropOutput();
            final String filename = createFileName();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Uri cropOutputUri = UriUtils2.createMediaUri(context, filename, null);
                String cropOutputPath = getDataPath(context, cropOutputUri);
                result.outputUri = cropOutputUri;
                result.outputPath = cropOutputPath;
            }
            else {
                String cropOutputPath = AppDirs.getImageDir(context) + filename;
                result.outputPath = cropOutputPath;
                result.outputUri = Uri.fromFile(new File(cropOutputPath));
            }

            return result;
        }

        private static String getDataPath(Context context, Uri uri) {
            String[] projection = {
                    MediaStore.Images.Media.DATA,
            };

            // Reads only the DATA column, which holds the file path of the media row.
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            String path = null;
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(column_index);
                cursor.close();
            }

            return path;
        }

        /**
         * Produces names such as IMG_yyyyMMdd_HHmmss_CROP.jpg in the default time zone, so two
         * calls within the same second give the same name.
         */
        private static String createFileName() {
            String filename = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())
                    + "_CROP" + ".jpg";

            return filename;
        }
    }

    /**
     * Builds the crop intent with a 1:1 aspect ratio, or with 9998:9999 when the device model
     * contains "HUAWEI".
     */
    public static void cropImage(Activity activity, boolean enablePermission,
            Uri pickedImage, Uri outputUri, int outputWidth, int outputHeight,
            int requestCode) {

        if (Build.MODEL.contains("HUAWEI")) {
            // 华为特殊时需要增加
            startCrop(activity, enablePermission,
                    pickedImage, outputUri, outputWidth, outputHeight,
                    9998, 9999,
                    requestCode);
        }
        else {
            startCrop(activity, enablePermission,
                    pickedImage, outputUri, outputWidth, outputHeight,
                    1, 1,
                    requestCode);
        }
    }

    private static void startCrop(Activity activity, boolean enablePermission,
            Uri pickedImage, Uri outputUri, int outputWidth, int outputHeight,
            int aspectX, int aspectY,
            int requestCode) {
        // Creates the app image directory before launching, so a file output Uri inside it has a
        // parent folder.
        FileUtils.createDirs(AppDirs.getImageDir(activity));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(pickedImage, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputWidth);
        intent.putExtra("outputY", outputHeight);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // With return-data false, the cropper writes the result to the EXTRA_OUTPUT Uri and does
        // not return the bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        if (enablePermission) {
            grantCropPermissions(activity, intent, outputUri);
        }

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Above M, adds read and write grant flags, then walks the activities that match the crop
     * intent. The first package whose grantUriPermission call does not throw becomes the explicit
     * target: the action is cleared and the component is set. If every grant throws, or nothing
     * matches, the intent stays implicit. At M and below, no grant is made and the first match is
     * chosen.
     */
    private static void grantCropPermissions(Activity activity, Intent intent, Uri outputUri) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        List<ResolveInfo> resInfoList = activity.getApplicationContext()
                .getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            try {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    activity.getApplicationContext().grantUriPermission(packageName, outputUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            } catch (Exception e) {
                continue;
            }
            intent.setAction(null);
            ComponentName component = new ComponentName(packageName, resolveInfo.activityInfo.name);
            intent.setComponent(component);
            break;
        }
    }

    /**
     * Below R, returns false without touching MediaStore. Otherwise it deletes the image row whose
     * DATA equals path and returns true only if exactly one row was removed. A scan broadcast for
     * the path is sent whether or not a row was found.
     */
    public static boolean deleteImageFromMediaStore(Context context, String path) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return false;
        }

        // 删除原MediaStore中的文件
        boolean deleted = false;
        final ContentResolver cr = context.getContentResolver();
        final Cursor cursor = MediaStore.Images.Media.query(
                cr,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.Media._ID,
                },
                MediaStore.Images.ImageColumns.DATA + "=?", new String[]{path}, null);
        if (cursor.moveToFirst()) {
            // Column 0 is _ID, the only column in the projection.
            final long id = cursor.getLong(0);
            final Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            final int count = cr.delete(deleteUri, null, null);
            deleted = count == 1;
        }

        final Uri uri = Uri.fromFile(new File(path));
        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(uri);
        context.sendBroadcast(intent);

        return deleted;
    }

    /**
     * Joins the image directory and "i_scale_<picId>.jpg" with no separator added, e.g. picId 42
     * gives <imageDir>i_scale_42.jpg.
     */
    public static String getScaledImagePath(Context context, long picId) {
        String sdName = AppDirs.getImageDir(context);
        String fName = "i_scale_" + picId + ".jpg";
        return sdName + fName;
    }

    public static String getAvatarCameraPath(Context context) {
        String sdName = AppDirs.getAvatarDir(context);
        // A fixed name, so each avatar capture overwrites the previous file.
        String fName = "avatar_camera.jpg";
        return sdName + fName;
    }

    /**
     * Lowercases the path and returns the decimal form of its String hashCode. The result is
     * matched against bucket_id in findLatestScreenshot.
     */
    private static String pathHash(String path) {
        return String.valueOf(path.toLowerCase().hashCode());
    }

    /**
     * Stored in the latestPicId preference. isRecentScreenshot rejects a file whose time in
     * seconds equals this value, so storing the first element of a returned pair keeps that image
     * from being reported again.
     */
    public static void setLastCaptureTime(long timestamp) {
        AppPrefs.getInstance().setLatestPicId(timestamp);
    }

    public static long getLastCaptureTime() {
        return AppPrefs.getInstance().getLatestPicId();
    }

    public static Pair<Long, Uri> findLatestScreenshot(Context context) {
        final String dcimCameraScreenShots = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
        final String dcimScreenshotsDir = getScreenshotDir();

        final String STORE_CAMERA_HASH = pathHash(dcimCameraScreenShots);
        final String STORE_SCREENSHOTS_HASH = pathHash(dcimScreenshotsDir);

        final String PROJECTION[] = new String[] {
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DATE_MODIFIED,
        };

        // Asks for the newest image in the DCIM/Camera bucket, ordered by date_modified
        // descending, so the first row is the newest.
        Cursor cursor1 = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION,
                "bucket_id = ?",
                new String[] { STORE_CAMERA_HASH },
                "date_modified DESC"
        );
        Pair<Long, Uri> dcimCamera = null;
        if (cursor1 != null && cursor1.moveToFirst()) {
            Uri contentUri = null;
            // From API 29, the Uri is built from the row _ID under the external images content
            // Uri. Older versions convert the DATA path with UriUtils2.pathToUri.
            if (AndroidVersion.isAtLeast(29)) {
                int id = cursor1.getInt(cursor1.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                contentUri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + id);
            }
            else {
                contentUri = UriUtils2.pathToUri(cursor1.getString(cursor1.getColumnIndex(MediaStore.Images.ImageColumns.DATA)));
            }
            // DATE_MODIFIED is in seconds, which is the unit isRecentScreenshot compares against.
            long modifiedTime = cursor1.getLong(cursor1.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED));
            dcimCamera = new Pair<>(modifiedTime, contentUri);
        }

        if (cursor1 != null) {
            if (!cursor1.isClosed()) {
                cursor1.close();
            }
        }

        // Same query as above, for the bucket of the directory chosen by getScreenshotDir.
        Cursor cursor2 = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION,
                "bucket_id = ?",
                new String[] { STORE_SCREENSHOTS_HASH },
                "date_modified DESC"
        );
        Pair<Long, Uri> dcimScreenshots = null;
        if (cursor2 != null && cursor2.moveToFirst()) {
            Uri contentUri = null;
            if (AndroidVersion.isAtLeast(29)) {
                int id = cursor2.getInt(cursor2.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                contentUri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + id);
            }
            else {
                contentUri = UriUtils2.pathToUri(cursor2.getString(cursor2.getColumnIndex(MediaStore.Images.ImageColumns.DATA)));
            }
            long modifiedTime = cursor2.getLong(cursor2.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED));
            dcimScreenshots = new Pair<>(modifiedTime, contentUri);
        }

        if (cursor2 != null) {
            if (!cursor2.isClosed()) {
                cursor2.close();
            }
        }

        // 此处需要合并dcimCamera和dcimScreenshots
        if (dcimCamera != null && dcimScreenshots != null) {
            // Only the newer of the two candidates is tested. Equal times pick the screenshot. For
            // example, camera 1000 and screenshots 990 select the camera image, and if it fails
            // the recency test, null is returned even when the screenshot image would pass.
            if (dcimCamera.first > dcimScreenshots.first) {
                if (isRecentScreenshot(dcimCamera.first)) {
                    return dcimCamera;
                }
                else {
                    return null;
                }
            }
            else {
                if (isRecentScreenshot(dcimScreenshots.first)) {
                    return dcimScreenshots;
                }
                else {
                    return null;
                }
            }
        }
        else if (dcimCamera != null) {
            if (isRecentScreenshot(dcimCamera.first)) {
                return dcimCamera;
            }
        }
        else if (dcimScreenshots != null) {
            if (isRecentScreenshot(dcimScreenshots.first)) {
                return dcimScreenshots;
            }
        }

        return null;
    }

    /**
     * An image counts as recent when it is at most 30 seconds old and its time differs from the
     * stored last capture time. For example, with now at 1030, a file at 1000 passes (30 ≤ 30) and
     * a file at 999 fails. A time in the future also passes, because the difference is negative.
     */
    private static boolean isRecentScreenshot(long fileTimeSec) {
        final long MAX_SEC = 30;
        long timeSec = System.currentTimeMillis() / 1000;

        if (timeSec - fileTimeSec <= MAX_SEC) {
            if (getLastCaptureTime() != fileTimeSec) {
                return true;
            }
        }

        return false;
    }

    /**
     * Above M, returns a content Uri from FileProvider, whose authority must match a provider
     * declared by the app. Older versions get a plain file Uri.
     */
    public static Uri getUriForFile(Context context, String fPhone) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return FileProvider.getUriForFile(context, "com.talribex.swingers.fileProvider", new File(fPhone));
        }
        else {
            return Uri.fromFile(new File(fPhone));
        }
    }

    public static String getChatImagePath(Context context) {
        String sdName = AppDirs.getImageDir(context);
        // The millisecond timestamp keeps names distinct across calls made more than a millisecond
        // apart.
        String fName = "chat_image_" + System.currentTimeMillis() + ".jpg";
        return sdName + fName;
    }

    /**
     * Caches the directory chosen by getScreenshotDir, so existence checks happen only on the
     * first call.
     */
    private static String screenshotDir = null;
    /**
     * Prefers Pictures/Screenshots, then DCIM/Screenshots, under the external storage root. If
     * neither exists, DCIM/Screenshots is still cached and returned, so a folder created later is
     * not picked up while the process lives.
     */
    public static String getScreenshotDir() {
        if (PhotoHelper.screenshotDir != null) {
            return PhotoHelper.screenshotDir;
        }

        final String dcimDir = Environment.getExternalStorageDirectory().toString();

        String screenshotDir2 = dcimDir + "/Pictures/Screenshots";
        File screenshotDir2File = new File(screenshotDir2);
        if (screenshotDir2File.exists()) {
            PhotoHelper.screenshotDir = screenshotDir2;
            return screenshotDir2;
        }

        String screenshotDir1 = dcimDir + "/DCIM/Screenshots";
        File screenshotDir1File = new File(screenshotDir1);
        if (screenshotDir1File.exists()) {
            PhotoHelper.screenshotDir = screenshotDir1;
            return screenshotDir1;
        }

        if (PhotoHelper.screenshotDir == null) {
            PhotoHelper.screenshotDir = screenshotDir1;
        }

        return PhotoHelper.screenshotDir;
    }

    public static String getThumbnailPath(Context context, long picId) {
        String sdName = AppDirs.getImageDir(context);
        // Thumbnail names follow "tl_<picId>.jpg" in the image directory, e.g. picId 7 gives
        // <imageDir>tl_7.jpg.
        String fName = "tl_" + picId + ".jpg";
        return sdName + fName;
    }

    /**
     * Does nothing when the host is neither an Activity nor a Fragment, or when the fragment has
     * no activity. The camera writes to capturePath through the Uri from getUriForFile. A fragment
     * host receives the result itself. An exception while preparing or launching shows the camera
     * error toast, and missing external storage shows its own toast.
     */
    public static void startCameraCapture(Object host, String capturePath, int requestCode) {
        Context context = null;
        Activity activity = null;
        Fragment fragment = null;
        if (host instanceof Activity) {
            activity = (Activity) host;
            context = activity;
        }
        else if (host instanceof Fragment) {
            fragment = (Fragment) host;
            activity = fragment.getActivity();
            context = activity;
        }

        if (activity == null) {
            return;
        }

        Intent takePicture = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        if (ExternalStorageUtils.isExternalStorageAvailable()) {
            try {
                FileUtils.ensureFile(capturePath, 0);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    takePicture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                takePicture.putExtra(MediaStore.EXTRA_OUTPUT,
                        PhotoHelper.getUriForFile(context, capturePath));

                if (fragment == null) {
                    activity.startActivityForResult(takePicture, requestCode);
                }
                else {
                    fragment.startActivityForResult(takePicture, requestCode);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToastRes(activity, R.string.camera_error);
            }
        }
        else {
            ToastUtils.showToastRes(activity, R.string.no_extern_error);
        }
    }

    public static String getCameraPhotoPath(Context context) {
        // Each call makes a new name from the current millisecond time, so callers must keep the
        // returned path to find the photo later.
        return AppDirs.getImageDir(context) + "photo_camera_" + System.currentTimeMillis() + ".jpg";
    }
}
