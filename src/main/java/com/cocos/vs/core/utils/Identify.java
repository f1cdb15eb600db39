package com.cocos.vs.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.cocos.vs.core.base.BaseApplication;

import java.util.UUID;

/**
 * Device identifiers: an id made once and kept in preferences, and the system's Android id.
 */
public class Identify {
    private static final String PREFERENCE_NAME = "cocos_vs_identify";
    private static final String KEY_IDENTIFY = "identify";

    public static String getIdentify(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        String identify = preferences.getString(KEY_IDENTIFY, null);
        if (identify == null) {
            identify = UUID.randomUUID().toString().replaceAll("-", "");
            preferences.edit().putString(KEY_IDENTIFY, identify).apply();
        }
        return identify;
    }

    public static String getDeviceId() {
        return getIdentify(BaseApplication.getContext());
    }

    /**
     * Apps may no longer read the IMEI; the Android id stands for the handset instead.
     */
    public static String getIMEI(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
