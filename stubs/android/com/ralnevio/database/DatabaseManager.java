/*
 * Stand-in for the Chance ad SDK's database manager (com.ralnevio.database.DatabaseManager), part
 * of an ad service this program cannot have. init opens the SDK's database file, close closes it.
 */
package com.ralnevio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {
    private static final DatabaseManager INSTANCE = new DatabaseManager();

    private SQLiteDatabase database;

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (database == null || !database.isOpen()) {
            database = context.openOrCreateDatabase("chance_ads.db", Context.MODE_PRIVATE, null);
        }
    }

    public synchronized void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }
}
