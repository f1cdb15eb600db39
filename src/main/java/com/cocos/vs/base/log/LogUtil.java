/*
 * Sends messages to logcat under one shared tag that can be changed, and each level has two entry
 * points that do the same thing.
 */
package com.cocos.vs.base.log;

import android.util.Log;

/**
 * Logcat logging under a tag set before each message.
 */
public class LogUtil {
    /**
     * A call to tag or setTag replaces this for every later message from any class.
     */
    private static String tag = "cocos_vs";

    public static void tag(String t) {
        tag = t;
    }

    public static void setTag(String t) {
        tag = t;
    }

    public static void log(String msg) {
        // String.valueOf logs a null message as the text "null".
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public static void d(String format, Object... args) {
        // With no arguments the format string is logged as it is, without passing through
        // String.format; log(String, Object...) always formats.
        Log.d(tag, args.length == 0 ? format : String.format(format, args));
    }

    public static void logDebug(String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logInfo(String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(Throwable throwable, String msg) {
        Log.e(tag, msg, throwable);
    }

    public static void logError(Throwable throwable, String msg) {
        Log.e(tag, msg, throwable);
    }
}
