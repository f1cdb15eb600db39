/*
 * Static helpers that read and write float and int values in one private SharedPreferences file
 * named by PREFERENCE_NAME; each write commits synchronously and returns whether it was saved.
 */
package com.cocos.vs.ad.chance;

import android.content.Context;
import android.content.SharedPreferences;

public class ADSPUtils {
    public static final String PREFERENCE_NAME = "com.vivo.vs_config";

    public static boolean putFloat(Context context, String key, float value) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return settings.edit().putInt(key, value).commit();
    }

    /**
     * A missing key yields -1, and the density reads in ChanceAd treat any value not above zero as
     * unset.
     */
    public static float getFloat(Context context, String key) {
        return getFloat(context, key, -1);
    }

    public static float getFloat(Context context, String key, float def) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return settings.getFloat(key, def);
    }
}
