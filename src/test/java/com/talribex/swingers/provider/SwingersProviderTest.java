/*
 * Exercises the users table through UserDao, IMManager and a ContentResolver. The first test shows
 * that rows are keyed by uid, including a uid with a quote mark, and that saves and batches update
 * kept rows. The second shows which URIs the provider answers and which it rejects.
 */
package com.talribex.swingers.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.provider.contract.UsersContract;
import com.talribex.swingers.provider.repository.UserDao;
import com.talribex.swingers.ui.activity.chat.IMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The users table behind authority swingersdb: one row per uid, whatever the uid holds.
 */
@RunWith(RobolectricTestRunner.class)
public class SwingersProviderTest {

    /**
     * Used for the provider calls the DAO does not wrap: getType, bulkInsert, insert and query.
     */
    private final ContentResolver resolver = AppDriver.app().getContentResolver();

    @Test
    public void rowsAreKeptOnePerUid() {
        User user = new User();
        // The quote mark in the uid checks that lookups by uid still find exactly this row.
        user.uid = "o'b";
        user.nickname = "O";
        // The first save inserts, so its answer is a positive value rather than an update count.
        assertTrue(UserDao.getInstance().save(user) > 0);
        user.nickname = "OB";
        // The second save updates the row it finds: its answer is the count updated.
        assertEquals(1, UserDao.getInstance().save(user));
        assertEquals("OB", IMManager.getInstance().queryUserByUid("o'b").nickname);
        // A null selection counts every row: two saves of one uid leave 1.
        assertEquals(1, UserDao.getInstance().count(null, null));

        // A batch inserts the uids not kept yet and updates the others; it counts the inserted.
        assertEquals(1, resolver.bulkInsert(UsersContract.CONTENT_URI, new ContentValues[]{row("o'b", "B"), row("2", "C")}));
        assertEquals("B", IMManager.getInstance().queryUserByUid("o'b").nickname);
        // Worked count: "o'b" was updated and "2" inserted, so bulkInsert answered 1 and the table
        // now holds 2 rows.
        assertEquals(2, UserDao.getInstance().count(null, null));

        // countByUid answers 1 for this uid, and afterwards its row is gone while uid "2" is still
        // there.
        assertEquals(1, IMManager.getInstance().countByUid("o'b"));
        assertNull(IMManager.getInstance().queryUserByUid("o'b"));
        assertEquals("C", IMManager.getInstance().queryUserByUid("2").nickname);
    }

    @Test
    public void onlyTheUsersUrisAreServed() {
        Uri item = Uri.withAppendedPath(UsersContract.CONTENT_URI, "1");
        assertEquals("vnd.android.cursor.dir/swingersdb.user", resolver.getType(UsersContract.CONTENT_URI));
        assertEquals("vnd.android.cursor.item/swingersdb.user", resolver.getType(item));
        // Inserts, single or batched, are refused on an item URI with IllegalArgumentException; a
        // path other than the users table is refused for queries too.
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(item, row("3", "D")));
        assertThrows(IllegalArgumentException.class, () -> resolver.bulkInsert(item, new ContentValues[]{row("3", "D")}));
        assertThrows(IllegalArgumentException.class, () -> resolver.query(Uri.parse("content://swingersdb/photos"), null, null, null, null));
    }

    /**
     * Builds a row with only the uid and nickname columns set.
     */
    private static ContentValues row(String uid, String nickname) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("nickname", nickname);
        return values;
    }
}
