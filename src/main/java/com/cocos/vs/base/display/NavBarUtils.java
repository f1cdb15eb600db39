/*
 * Answers three questions about the system navigation bar from framework resources and display
 * metrics: whether the device is set up to have one, whether the current window is inset by one,
 * and how tall or wide it is in pixels. Each lookup goes through the framework's own resource
 * names in the "android" package, so a name the device lacks gives false or 0 rather than an
 * exception.
 */
package com.cocos.vs.base.display;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * The device's virtual navigation bar: whether it has one, whether it shows, and its size.
 */
public class NavBarUtils {

    public static boolean hasVirtualNavBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // getIdentifier returns 0 for an unknown name, and the id check keeps getBoolean from
        // throwing Resources.NotFoundException in that case.
        return id > 0 && resources.getBoolean(id);
    }

    /**
     * Whether the window is smaller than the display by a bar's height or width.
     */
    public static boolean isNavBarShown(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics shown = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(shown);
        // getRealMetrics gives the whole panel and getMetrics the app's area without system
        // decorations; for example, a real height of 2340 against a shown height of 2210 means a
        // 130-pixel bar. The width is checked too, so a bar at the side in landscape also counts.
        return real.heightPixels > shown.heightPixels || real.widthPixels > shown.widthPixels;
    }

    public static int getNavBarHeight(Activity activity) {
        return dimension(activity, "navigation_bar_height");
    }

    public static int getNavBarWidth(Activity activity) {
        return dimension(activity, "navigation_bar_width");
    }

    private static int dimension(Activity activity, String name) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        // A 0 here means the name is not defined on this device, so it does not on its own prove
        // that the bar is hidden.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
