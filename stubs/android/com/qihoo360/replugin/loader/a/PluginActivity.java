/*
 * Stand-in for the RePlugin host library's plug-in activity base. Under a real host the library
 * swaps in the plug-in's context; run on its own (and under Robolectric) a plug-in activity is a
 * plain Activity.
 */
package com.qihoo360.replugin.loader.a;

import android.app.Activity;

public class PluginActivity extends Activity {
}
