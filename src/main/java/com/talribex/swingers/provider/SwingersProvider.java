/*
 * Serves one SQLite user table through the content provider interface, on the database named and
 * versioned here and opened by BaseContentProvider. The static UriMatcher sorts each Uri into
 * either the whole collection or one row by _id, and an item Uri becomes an _id clause ANDed with
 * any caller selection. bulkInsert upserts by uid inside one transaction, while insert, update,
 * delete and query act on the table directly. Writes notify the content resolver, so cursors
 * registered in query can reload.
 */
package com.talribex.swingers.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.talribex.swingers.provider.contract.UsersContract;

public class SwingersProvider extends BaseContentProvider {

    private static final String DATABASE_NAME = "swingers.db";
    private static final int DATABASE_VERSION = 1;

    private static final int USERS = 1;
    private static final int USERS_ID = 2;

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("swingersdb", "users", USERS);
        uriMatcher.addURI("swingersdb", "users/#", USERS_ID);
    }

    /**
     * Returns only the number of newly inserted rows. Each values set is first applied as an
     * update to rows with the same uid, and is inserted only when that update touched nothing. For
     * a batch of three where one uid already exists, one row is updated and the result is 2.
     */
    private int upsertUsers(ContentValues[] valueses) {
        int rows = 0;
        SQLiteDatabase db = writeDatabase();
        try {
            // A single transaction makes the batch all or nothing and avoids a commit per row.
            db.beginTransaction();
            for (ContentValues values : valueses) {
                int id = db.update("user", values, "uid=?",
                        new String[]{values.getAsString("uid")});
                if (id == 0) {
                    long insertId = db.insert("user", null, values);
                    // SQLiteDatabase.insert returns -1 on failure, so only a real row id is
                    // counted.
                    if (insertId > 0) { // insert success
                        rows++;
                    }
                }
            }
            // Any exception skips this, so endTransaction rolls back the whole batch and the count
            // returned is 0.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            rows = 0;
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return rows;
    }

    @Override
    @Deprecated
    protected String getDatabaseName2() {
        return DATABASE_NAME;
    }

    @Override
    protected int getDatabaseVersion() {
        return DATABASE_VERSION;
    }

    /**
     * _id INTEGER PRIMARY KEY aliases the SQLite rowid, so the id that insert returns is this
     * column's value. uid is not declared unique, so one row per uid depends on update-then-insert
     * logic such as upsertUsers.
     */
    @Override
    protected void createTables(SQLiteDatabase db) {
        //创建用户表
        db.execSQL("CREATE TABLE IF NOT EXISTS user ("
                + "_id INTEGER PRIMARY KEY,"
                + "uid TEXT,"
                + "nickname TEXT,"
                + "avatar TEXT,"
                + "verify_LV TEXT,"
                + "vip_lv TEXT,"
                + "f_age TEXT,"
                + "m_age TEXT,"
                + "type TEXT,"
                + "create_at INTEGER,"
                + "modified_at INTEGER,"
                + "ext1 TEXT,"
                + "ext2 TEXT,"
                + "ext3 TEXT"
                + ");");
    }

    @Override
    protected void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Applies each step after oldVersion up to newVersion in order, so going from 1 to 3 calls
        // upgradeVersion for 2 and then for 3. If any step throws, the user table is dropped and
        // recreated empty, and its stored rows are lost.
        try {
            int version = oldVersion;
            while (++version <= newVersion) {
                upgradeVersion(db, version);
            }
        } catch (Exception e) {

            dropTables(db);
            createTables(db);

            e.printStackTrace();
        }

    }

    private void upgradeVersion(SQLiteDatabase db, int version) {

    }

    private void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS user");
    }

    private ContentResolver getResolver() {
        return getContext().getContentResolver();
    }

    /**
     * Only the collection Uri is accepted. The change is broadcast on UsersContract.CONTENT_URI
     * only when at least one row was inserted, so a batch whose rows all matched existing uids
     * sends no notification.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int type = uriMatcher.match(uri);
        if (type != USERS) {
            throw new IllegalArgumentException("Unknown Uri : " + uri + " Matcher : " + type);
        }
        int arrLength = 0;
        try {
            arrLength = upsertUsers(values);
            if (arrLength > 0) {
                getResolver().notifyChange(UsersContract.CONTENT_URI, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrLength;
    }

    /**
     * For an item Uri the id is written into the clause, so users/7 with selection type=? becomes
     * _id=7 AND (type=?), and selectionArgs still bind only the caller's placeholders. Observers
     * of the given Uri are notified even when no row was deleted.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = uriMatcher.match(uri);
        SQLiteDatabase db = writeDatabase();
        int rows = 0;
        switch (match) {
            case USERS:
                rows = db.delete("user", selection, selectionArgs);
                break;
            case USERS_ID:
                String where = "_id=" + ContentUris.parseId(uri)
                        + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
                rows = db.delete("user", where, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown Uri :" + uri + " Matcher : " + match);
        }
        getResolver().notifyChange(uri, null);
        return rows;
    }

    /**
     * Returns the directory type for the collection and the item type for a single row, using the
     * Android cursor MIME prefixes.
     */
    @Override
    public String getType(Uri uri) {
        int type = uriMatcher.match(uri);
        switch (type) {
            case USERS:
                return "vnd.android.cursor.dir/swingersdb.user";
            case USERS_ID:
                return "vnd.android.cursor.item/swingersdb.user";
            default:
                throw new IllegalArgumentException("getType() Unknown Uri : " + uri);
        }
    }

    /**
     * The caller's values are copied first, and null becomes an empty set. Only the collection Uri
     * can insert. On success the new row Uri is built from UsersContract.CONTENT_URI and the row
     * id; when the insert fails, null is returned.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = uriMatcher.match(uri);
        ContentValues value;
        if (values != null) {
            value = new ContentValues(values);
        } else {
            value = new ContentValues();
        }
        SQLiteDatabase db = writeDatabase();

        switch (match) {
            case USERS: {
                long id = db.insert("user", null, value);
                if (id > 0) {
                    Uri insertdUri = ContentUris.withAppendedId(UsersContract.CONTENT_URI,
                            id);
                    getResolver().notifyChange(insertdUri, null);
                    return insertdUri;
                }
                return null;
            }
            default :
                throw new IllegalArgumentException("Unknown Uri : " + uri + " Matcher : " + match);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor c = null;
        int match = uriMatcher.match(uri);
        String table = "user";
        // Both branches set a default order; an item Uri also restricts the query to its id,
        // ANDed with the caller's selection.
        switch (match) {
            case USERS: {
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "_id";
                }
                break;
            }
            case USERS_ID:
                selection = "_id=" + ContentUris.parseId(uri)
                        + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "_id";
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri + " matcher" + match);
        }
        c = readDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
        // Registering the Uri lets this cursor observe the notifyChange calls made by the write
        // methods.
        c.setNotificationUri(getResolver(), uri);
        return c;
    }

    /**
     * For an item Uri this builds the same _id clause as delete. It notifies the given Uri
     * whatever the row count.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = uriMatcher.match(uri);
        SQLiteDatabase db = writeDatabase();
        int rows = 0;
        ContentValues value = values != null ? new ContentValues(values) : new ContentValues();

        switch (match) {
            case USERS:
                rows = db.update("user", value, selection, selectionArgs);
                break;
            case USERS_ID:
                String where = "_id=" + ContentUris.parseId(uri)
                        + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
                rows = db.update("user", value, where, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown Uri : " + uri + " Matcher : " + match);
        }
        getResolver().notifyChange(uri, null);
        return rows;
    }

}
