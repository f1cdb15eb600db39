package com.cocos.vs.base.log;

import android.util.Log;

/**
 * Logcat logging under a tag set before each message.
 */
public class LogUtil {
    private static String tag = "cocos_vs";

    public static void tag(String t) {
        tag = t;
    }

    public static void setTag(String t) {
        tag = t;
    }

    public static void log(String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }
}
