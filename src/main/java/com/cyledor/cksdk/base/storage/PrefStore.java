/*
 * Wraps one private SharedPreferences file, cksdk_prefs, holding strings and longs behind a single
 * shared instance. getInstance must run before KeyProvider reads the static field.
 */
package com.cyledor.cksdk.base.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class PrefStore {
    /** The store last handed out; KeyProvider reads the at-rest key through it. */
    static PrefStore instance;
    private final Context context;
    private final SharedPreferences prefs;

    private PrefStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("cksdk_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized PrefStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Contexts are compared by identity, so a different application context replaces the
        // stored instance.
        if (instance == null || instance.context != app) {
            instance = new PrefStore(app);
        }
        return instance;
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the value.
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }
}
