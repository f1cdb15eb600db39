/*
 * Stand-in for the RePlugin host library's plug-in FragmentActivity base: run on its own, a plain
 * support FragmentActivity.
 */
package com.qihoo360.replugin.loader.a;

import android.support.v4.app.FragmentActivity;

public class PluginFragmentActivity extends FragmentActivity {
}
