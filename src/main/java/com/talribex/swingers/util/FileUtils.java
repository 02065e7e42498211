package com.talribex.swingers.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * File primitives on local paths. Null or empty paths are treated as missing files.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Returns null when the file cannot be opened.
     */
    public static InputStream openInputStream(File file) {
        try {
            // Only a file that cannot be opened gives null; other failures are thrown.
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static InputStream openInputStream(String path) {
        // Only null and "" count as empty; a path of spaces is tried as a file.
        return TextUtils.isEmpty(path) ? null : openInputStream(new File(path));
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean exists(String path) {
        return isFileExists(path);
    }

    /**
     * Exists and holds at least one byte, as a finished write leaves it.
     */
    public static boolean isFileReady(String path) {
        return isFileExists(path) && new File(path).length() > 0;
    }

    public static boolean deleteFile(String path) {
        // A missing file gives false, the same as a delete that failed.
        return isFileExists(path) && new File(path).delete();
    }

    /**
     * Deletes the folder with everything in it; a null folder is ignored.
     */
    public static void deleteDir(File dir) {
        if (dir == null) {
            return;
        }
        // listFiles gives null for a plain file, which then goes straight to delete.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because a directory can only be deleted once it is empty.
                deleteDir(child);
            }
        }
        // The result is not checked, so anything that fails to delete stays in place.
        dir.delete();
    }

    /**
     * Total bytes of all files under the folder; 0 for a null or missing folder.
     */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }

    /**
     * Creates the folder and its parents; true when it exists afterwards.
     */
    public static boolean createDirectory(String dir) {
        File file = new File(dir);
        // mkdirs answers false when the folder already exists, hence the isDirectory check first.
        // A regular file at the path gives false.
        return file.isDirectory() || file.mkdirs();
    }

    public static boolean createDirs(String dir) {
        return createDirectory(dir);
    }

    /**
     * Creates the file and its parent folders if needed and sets its length, so 0 leaves an
     * existing file empty for a new write.
     */
    public static void ensureFile(String path, int length) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // A failed mkdirs is not checked here; it surfaces as the exception from
            // RandomAccessFile.
            parent.mkdirs();
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // A smaller length cuts the file and a larger one extends it, e.g. 0 empties an old
            // file.
            raf.setLength(length);
        }
    }
}
