/*
 * Watches external MediaStore images and reports newly added screenshots to a listener. register
 * records a start time in seconds and attaches the observer. On each change, the newest row for
 * the changed URI is read, and it is reported only if its path contains a screenshot keyword, it
 * was added more than 2 seconds after registering, its add time is within 8 seconds of now, and
 * its path was not reported recently. Call setListener before register, since changes arriving
 * with no listener are dropped.
 */
package com.talribex.swingers.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;

import androidx.annotation.WorkerThread;

import java.util.LinkedList;
import java.util.List;

public class ScreenshotObserver {
    private static final String mediaUriString = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
    /**
     * DATA (file path) and DATE_ADDED (seconds) drive the checks; _ID builds the content URI on
     * API 29 and above.
     */
    private static final String[] projection = new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};
    /**
     * Matched as lowercase substrings of the full path, so a folder name alone is enough to
     * qualify.
     */
    private static final String[] screenshotKeywords = new String[]{"screenshots", "screenshot", "截屏", "截图", "screen_shot", "screen-shot", "screen shot", "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap", "screen-cap", "screen cap"};
    private ContentResolver contentResolver;
    private ContentObserver observer;
    private ScreenshotListener listener;
    /**
     * Recently reported paths, oldest first, bounded by markSeen.
     */
    private List<String> recentPaths;
    private long startTime;

    public ScreenshotObserver(Context context) {
        contentResolver = context.getContentResolver();
        // With a null Handler, ContentObserver delivers onChange on a binder thread rather than
        // the main thread, which matches the @WorkerThread note on the listener.
        observer = new MediaChangeObserver(null);
        recentPaths = new LinkedList<>();
    }

    /**
     * @return is recently sent
     */
    private boolean markSeen(String path) {
        if (recentPaths.contains(path)) {
            return true;
        }
        // At 20 entries the 5 oldest are dropped before adding, so the list goes from 20 to 16.
        if (recentPaths.size() >= 20) {
            for (int i = 0; i < 5; i++) {
                recentPaths.remove(0);
            }
        }
        recentPaths.add(path);
        return false;
    }

    private boolean containsKeyword(String path) {
        String lowercaseDataLoc = path.toLowerCase();
        for (String keyword : screenshotKeywords) {
            if (lowercaseDataLoc.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private boolean isWithinSeconds(long time, long dateAdded) {
        // Both values are in seconds; for example dateAdded 100 and now 107 differ by 7, which
        // passes, while 109 differs by 9 and fails.
        long diff = Math.abs(dateAdded - time);
        return diff <= 8;
    }

    public void setListener(ScreenshotListener listener) {
        this.listener = listener;
    }

    public void register() {
        contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        // Seconds since the epoch, matching the DATE_ADDED unit used in the comparisons.
        startTime = System.currentTimeMillis() / 1000;
    }

    public void unregister() {
        contentResolver.unregisterContentObserver(observer);
    }

    class MediaChangeObserver extends ContentObserver {
        public MediaChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            String uriString = uri.toString();
            // Any URI under the external images URI passes, including per-item URIs ending in an
            // id.
            if (uriString.matches(mediaUriString) || uriString.contains(mediaUriString)) {
                // Query MediaStore to check if this path points to a screenshot
                Cursor cursor = null;
                try {
                    // Newest first, so moveToFirst reads the most recently added row.
                    cursor = contentResolver.query(uri, projection, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
                    if (cursor != null && cursor.moveToFirst()) {
                        // Load the data necessary to check if event is a screenshot from the Cursor
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                        long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
                        // For example, with startTime 1000, a row added at 1002 is skipped and one
                        // added at 1003 goes on. This return also skips the super.onChange call.
                        if (dateAdded - startTime <= 2) { // skip images added before or right after registering
                            return;
                        }

                        //just for checking trigger time
                        long now = System.currentTimeMillis() / 1000;
                        // markSeen is last, so a path is recorded only after every other check
                        // passes.
                        if (containsKeyword(path) && isWithinSeconds(now, dateAdded) && listener != null && !markSeen(path)) {
                            Uri imageUri;
                            // From API 29 the reported URI is built from the row id; below that,
                            // the file path is converted through UriUtils2.toUri.
                            if (AndroidVersion.isAtLeast(Build.VERSION_CODES.Q)) {
                                int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                                imageUri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + imageId);
                            } else {
                                imageUri = UriUtils2.toUri(path);
                            }
                            listener.onScreenshot(imageUri);
                        }
                    }
                } catch (Exception e) {
                    // Query and column errors are printed and the change is ignored; the finally
                    // block still closes the cursor.
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            super.onChange(selfChange, uri);
        }
    }

    public interface ScreenshotListener {
        @WorkerThread
        void onScreenshot(Uri uri);
    }
}
