/*
 * Makes the status bar transparent and lets content draw under it, optionally with dark status-bar
 * icons. setMiuiStatusBar builds on setMarshmallowStatusBar, which in turn calls
 * setLollipopStatusBar, while setFlymeStatusBar works on a window directly. These methods use API
 * 21 calls, and the light-bar flag needs API 23, but none of them checks the level itself.
 */
package com.cocos.vs.base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Transparent status bar with dark icons, per ROM and API level.
 */
public class StatusBarUtil {

    public static void setMiuiStatusBar(Activity activity, boolean darkFont) {
        setMarshmallowStatusBar(activity);
        // This replaces the whole visibility value that setLollipopStatusBar has just set, so
        // LAYOUT_FULLSCREEN has to be repeated here.
        activity.getWindow().getDecorView().setSystemUiVisibility(darkFont
                ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public static void setFlymeStatusBar(Window window, boolean darkFont) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(darkFont
                ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public static void setMarshmallowStatusBar(Activity activity) {
        setLollipopStatusBar(activity);
    }

    public static void setLollipopStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // A translucent-status flag would override the transparent colour, so it is cleared first.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to have any effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Setting this value also removes any light-status-bar flag that was set earlier.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
