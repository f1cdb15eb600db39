/*
 * Each method opens the file by name through the given context and reads or writes one key; apply
 * updates the value in memory at once and writes it to disk later.
 */
package com.cocos.vs.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain key-value preferences, in the same preferences file as CorePreferencesManager.
 */
public class PreferencesUtils {
    /**
     * Must stay equal to CorePreferencesManager's file name, since both classes share one file and
     * a key used by both is the same entry.
     */
    private static final String PREFERENCE_NAME = "cocos_vs_core";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key was never stored.
     */
    public static String getString(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
