/*
 * Stand-in for the RePlugin host library's provider client. Under a real host it routes a
 * plug-in's provider calls through the host; run on its own it is the context's ContentResolver.
 */
package com.qihoo360.replugin.loader.p;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

public class PluginProviderClient {
    public static void notifyChange(Context context, Uri uri, ContentObserver observer) {
        context.getContentResolver().notifyChange(uri, observer);
    }
}
