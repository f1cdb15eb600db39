package com.cocos.game.content;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind AppProvider: one table, apps, a row per game package of the runtime
 * (_id, app_id, version, url, hash, path: the fields the runtime names a game package by).
 */
public class AppDatabaseHolder extends SQLiteOpenHelper {
    private static final String NAME = "apps.db";
    private static final int VERSION = 1;
    private static AppDatabaseHolder instance;

    private AppDatabaseHolder(Context context) {
        super(context, NAME, null, VERSION);
    }

    public static synchronized AppDatabaseHolder getInstance(Context context) {
        if (instance == null) {
            instance = new AppDatabaseHolder(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE apps (_id INTEGER PRIMARY KEY AUTOINCREMENT, app_id TEXT, version TEXT, url TEXT,"
                + " hash TEXT, path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
