/*
 * Stands in for the phone's media provider: registered under the MediaStore authority, it keeps
 * image rows in memory, each naming a file on external storage that it never writes itself. insert
 * builds the file path from the relative path and display name, makes its folder and appends a
 * row. query returns rows newest first, cut to the asked columns and filtered by uri and an
 * optional path selection. delete drops a row and its file. addScreenshot goes through insert and
 * then notifies observers. install must run before the app touches the media store.
 */
package com.talribex.swingers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stands in for the phone's media provider (MediaStore), which Robolectric lacks: image rows kept
 * in memory, each naming its file on the external storage.
 */
public class FakeMediaStore extends ContentProvider {

    /**
     * Each row holds, in order, the id, display name, file path and seconds added; query picks
     * values by this order through its columns list.
     */
    private final List<Object[]> rows = new ArrayList<>();
    /**
     * Pre-incremented in insert, so the first id is 1, and ids are not reused after a delete.
     */
    private long lastId;

    public static FakeMediaStore install() {
        return Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /** A new picture as the phone's screenshot tool saves it, announced to the observers. */
    public File addScreenshot(String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Screenshots");
        // Seconds, set 3 ahead of now, so the screenshot sorts above rows the app inserts in the
        // same second without a date.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000 + 3);
        Uri uri = insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(uri, null);
        // insert has just appended this row last, so its path is the screenshot's file.
        return new File((String) rows.get(rows.size() - 1)[2]);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = ++lastId;
        File file = new File(Environment.getExternalStorageDirectory(),
                values.getAsString(MediaStore.Images.Media.RELATIVE_PATH) + "/"
                        + values.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        // Only the folder is made; the file appears when the caller writes to the path.
        file.getParentFile().mkdirs();
        // A row inserted without a date gets the current seconds, so it can still be sorted in
        // query.
        Long added = values.getAsLong(MediaStore.Images.Media.DATE_ADDED);
        rows.add(new Object[]{id, values.getAsString(MediaStore.Images.Media.DISPLAY_NAME), file.getPath(),
                added != null ? added : System.currentTimeMillis() / 1000});
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    /** The rows of the uri (one row or the table), newest first, with the asked columns. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        List<String> columns = List.of(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED);
        MatrixCursor cursor = new MatrixCursor(projection);
        List<Object[]> found = new ArrayList<>(rows);
        // Sorting by the negated date puts the newest first, e.g. dates 100 and 103 give 103 then
        // 100; rows with equal dates keep insert order, as List.sort is stable.
        found.sort(Comparator.comparing(row -> -(long) row[3]));
        for (Object[] row : found) {
            // Only the exact selection on the DATA column narrows rows to the path in args[0]; any
            // other selection is ignored.
            boolean path = !(MediaStore.Images.Media.DATA + "=?").equals(selection) || row[2].equals(args[0]);
            // A last segment of "media" is the whole table; otherwise it must be the row id, e.g.
            // .../media/2 matches only id 2.
            if (path && (uri.getLastPathSegment().equals("media") || uri.getLastPathSegment().equals(String.valueOf(row[0])))) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Each asked column must be one of the four; any other gives index -1 and
                    // throws.
                    values[i] = row[columns.indexOf(projection[i])];
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    /** Deletes the uri's row and its file, as the phone's media provider does. */
    @Override
    public int delete(Uri uri, String selection, String[] args) {
        for (Object[] row : rows) {
            if (uri.getLastPathSegment().equals(String.valueOf(row[0]))) {
                // The loop returns straight after removing, so the list is not iterated again once
                // changed.
                rows.remove(row);
                new File((String) row[2]).delete();
                return 1;
            }
        }
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Rows can't be changed; every update reports 0 rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}
