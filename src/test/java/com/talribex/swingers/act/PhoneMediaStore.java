package com.talribex.swingers.act;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the phone's media provider (MediaStore), which Robolectric lacks: each inserted
 * image row names its file on the external storage (the _data column), where the crop app writes.
 */
public class PhoneMediaStore extends ContentProvider {

    private final List<String> paths = new ArrayList<>();

    static void install() {
        Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File file = new File(Environment.getExternalStorageDirectory(),
                values.getAsString(MediaStore.Images.Media.RELATIVE_PATH) + "/"
                        + values.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        file.getParentFile().mkdirs();
        paths.add(file.getPath());
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, paths.size());
    }

    /**
     * The row's file path, whatever columns are asked for; no rows for the table itself.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        String last = uri.getLastPathSegment();
        int id = last != null && last.matches("\\d+") ? Integer.parseInt(last) : 0;
        if (id >= 1 && id <= paths.size()) {
            cursor.addRow(new Object[]{paths.get(id - 1)});
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}
