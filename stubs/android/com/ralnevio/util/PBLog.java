/*
 * Stand-in for the Chance ad SDK's logger (com.ralnevio.util.PBLog), part of an ad service this
 * program cannot have. It writes to the Android log.
 */
package com.ralnevio.util;

import android.util.Log;

public class PBLog {
    private static final String TAG = "ChanceSDK";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
