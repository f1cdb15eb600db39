/*
 * Stand-in for the RePlugin host library's plug-in API (com.qihoo360.replugin.RePlugin). Under a
 * real host the library hands the plug-in its own context; run on its own (and under Robolectric)
 * the plug-in is the app, so its context is the application's.
 */
package com.qihoo360.replugin;

import android.app.ActivityThread;
import android.content.Context;

public class RePlugin {
    public static Context getPluginContext() {
        return ActivityThread.currentApplication();
    }
}
