/*
 * Exercises the app-list content provider only through the application's ContentResolver, so every
 * call goes through the provider's URI matching as any client's would. A @Before step empties the
 * table first, and helpers build rows and read them back as id@version strings ordered by _id, so
 * assertions compare whole lists in insertion order. The tests cover an insert with its change
 * notification, bulk insert, update and delete, a row URI combined with a selection, and the
 * refusal of an unknown table and of inserts under a row id.
 */
package com.cocos.game.content;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** AppProvider (manifest authority com.cocos.sdk.appProvider) as a client reaches it: a ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class AppProviderTest {
    /**
     * Collection URI of the apps table. ContentUris.withAppendedId turns it into a row URI, and
     * removeId turns a row URI back into this.
     */
    private static final Uri APPS = Uri.parse("content://com.cocos.sdk.appProvider/apps");
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /** The database is the process's, so it outlives a test. */
    @Before
    public void emptyTheTable() {
        // A null selection matches every row, so each test starts from an empty table whatever ran
        // before it.
        resolver.delete(APPS, null, null);
    }

    /**
     * The path is derived from the id, so app("7", "1.0") gives path /games/7. Callers add extra
     * keys when they need a row the provider rejects.
     */
    private static ContentValues app(String appId, String version) {
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("version", version);
        values.put("path", "/games/" + appId);
        return values;
    }

    private List<String> appIds(Uri uri) {
        List<String> ids = new ArrayList<>();
        try (Cursor cursor = resolver.query(uri, new String[]{"app_id", "version"}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0) + "@" + cursor.getString(1));
            }
        }
        return ids;
    }

    @Test
    public void anInsertedAppIsQueriedBackAndWatchersHear() {
        final List<Uri> changed = new ArrayList<>();
        // Passing true also delivers changes on descendant URIs, so a notification for the new row
        // URI reaches this observer. The list is checked as soon as insert returns.
        resolver.registerContentObserver(APPS, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changed.add(uri);
            }
        });

        Uri row = resolver.insert(APPS, app("1002", "1.0"));

        // Stripping the id from the returned URI must give back APPS, so the provider answers with
        // apps/<new _id>.
        assertEquals(APPS, ContentUris.removeId(row));
        assertEquals("[1002@1.0]", appIds(row).toString());
        // Exactly one notification is expected, and it is for the row URI rather than the
        // collection.
        assertEquals("[" + row + "]", changed.toString());
    }

    @Test
    public void bulkInsertUpdateAndDeleteChangeTheTable() {
        assertEquals(3, resolver.bulkInsert(APPS, new ContentValues[]{app("1", "1.0"), app("2", "1.0"), app("3", "1.0")}));

        assertEquals(1, resolver.update(APPS, app("2", "2.0"), "app_id=?", new String[]{"2"}));
        assertEquals(1, resolver.delete(APPS, "app_id=?", new String[]{"3"}));
        assertEquals("[1@1.0, 2@2.0]", appIds(APPS).toString());
    }

    @Test
    public void bulkInsertCountsOnlyTheRowsStored() {
        ContentValues unknownColumn = app("2", "1.0");
        unknownColumn.put("size", 10);

        // The middle row carries a column the table lacks. Of the 3 rows offered, the other 2 are
        // stored and counted, and they keep their order.
        assertEquals(2, resolver.bulkInsert(APPS, new ContentValues[]{app("1", "1.0"), unknownColumn, app("3", "1.0")}));
        assertEquals("[1@1.0, 3@1.0]", appIds(APPS).toString());
    }

    @Test
    public void aRowUriWithASelectionTouchesTheRowOnlyWhenBothMatch() {
        Uri row = resolver.insert(APPS, app("7", "1.0"));

        // The row id and the selection must both match. With 1.0 stored, the 2.0 selection touches
        // nothing on update or delete, and only the 1.0 selection deletes the row.
        assertEquals(0, resolver.update(row, app("7", "3.0"), "version=?", new String[]{"2.0"}));
        assertEquals(0, resolver.delete(row, "version=?", new String[]{"2.0"}));
        assertEquals(1, resolver.delete(row, "version=?", new String[]{"1.0"}));
        assertTrue(appIds(APPS).isEmpty());
    }

    @Test
    public void otherTablesAndRowInsertsAreRefused() {
        // Each call is expected to throw IllegalArgumentException, so fail runs only if the call
        // returned normally.
        try {
            resolver.insert(Uri.parse("content://com.cocos.sdk.appProvider/games"), app("1", "1.0"));
            fail("inserted into an unknown table");
        } catch (IllegalArgumentException expected) {
        }
        try {
            resolver.bulkInsert(ContentUris.withAppendedId(APPS, 1), new ContentValues[]{app("1", "1.0")});
            fail("bulk-inserted under a row id");
        } catch (IllegalArgumentException expected) {
        }
    }
}
