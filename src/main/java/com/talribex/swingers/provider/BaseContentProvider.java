package com.talribex.swingers.provider;

import android.content.ContentProvider;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * This class extends from {@link android.content.ContentProvider} class<br>
 * Provide a default implementation for the abstract method
 * {@link android.content.ContentProvider#onCreate() #onCreate()}.<br>
 */
public abstract class BaseContentProvider extends ContentProvider {

    private DatabaseHelper dbHelper;

    /**
     * Returns null when the helper throws SQLiteException, so callers that use the result directly
     * fail with NullPointerException instead.
     */
    protected SQLiteDatabase readDatabase() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return db;
    }

    /**
     * Same contract as readDatabase: null on SQLiteException, and no caller-side check is made in
     * the provider shown.
     */
    protected SQLiteDatabase writeDatabase() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return db;
    }

    @Override
    public boolean onCreate() {
        // The helper is created here, so readDatabase and writeDatabase must not run before
        // onCreate; the file is opened lazily on first get call.
        dbHelper = new DatabaseHelper(getContext(), getDatabaseName2());
        return true;
    }

    /**
     * Get database name override by child provider.
     *
     * @return the database name
     */
    protected abstract String getDatabaseName2();

    /**
     * Inner class so the constructor can ask the enclosing provider for its version, and the
     * lifecycle callbacks can be forwarded to the abstract table hooks.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        private final String databaseName;

        public DatabaseHelper(Context context, String databaseName2) {
            // getDatabaseVersion is called during construction, so subclasses must return it
            // without depending on fields set later.
            super(context, databaseName2, null, getDatabaseVersion());
            databaseName = databaseName2;
        }

        @Override
        public String getDatabaseName() {
            return databaseName;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }

        /**
         * Overridden so a lower stored version keeps the existing schema instead of the default
         * behaviour, which throws.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Not to do anything
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            upgradeTables(db, oldVersion, newVersion);
        }
    }

    /**
     * Override and provide your database version number.
     */
    protected abstract int getDatabaseVersion();

    /**
     * Override and use db.execSQL to create all your tables required.
     *
     * @param db the database being created
     */
    protected abstract void createTables(SQLiteDatabase db);

    /**
     * Upgrade tables from oldVersion to newVersion.
     *
     * @param db         the database being upgraded
     * @param oldVersion the old database version
     * @param newVersion the new database version
     */
    protected abstract void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion);

}
