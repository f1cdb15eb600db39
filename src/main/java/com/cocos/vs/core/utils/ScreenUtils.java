/*
 * Window and orientation helpers for an activity. Each call takes effect on the activity passed
 * in.
 */
package com.cocos.vs.core.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

/**
 * Full screen and the orientation a game asks for.
 */
public class ScreenUtils {

    public static void setFullScreen(Activity activity) {
        // Only adds the flag, which hides the status bar; nothing here clears it again.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void setPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void setLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
