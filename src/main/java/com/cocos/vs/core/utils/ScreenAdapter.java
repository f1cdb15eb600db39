/*
 * Saves the system's density values in setup, then rewrites the application's and the activity's
 * DisplayMetrics as each _BaseActivity with a positive standard width is created. setup must run
 * before such activities and before reset, because the font ratio and reset both read the saved
 * fields. reset restores only the application's metrics.
 */
package com.cocos.vs.core.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.cocos.vs.base.ui._BaseActivity;

/**
 * Scales each screen so that its standard width (_BaseActivity.getStandardWidth, in dp) fills the
 * display; reset puts the application back to the system's density.
 */
public class ScreenAdapter {
    private static float systemDensity;
    private static float systemScaledDensity;
    private static int systemDensityDpi;

    public static void setup(final Application application) {
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        systemDensity = metrics.density;
        systemScaledDensity = metrics.scaledDensity;
        systemDensityDpi = metrics.densityDpi;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Other activity types, or a standard width of 0 or less, leave the metrics as
                // they are. The check also keeps the division below from dividing by zero.
                if (activity instanceof _BaseActivity && ((_BaseActivity) activity).getStandardWidth() > 0) {
                    DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
                    // Example: widthPixels 1080 over a standard width of 360 gives density 3.0 and
                    // densityDpi 480. With system density 2.0 and scaledDensity 2.3, the 1.15 font
                    // scale is kept, giving 3.45.
                    float density = appMetrics.widthPixels / ((_BaseActivity) activity).getStandardWidth();
                    apply(appMetrics, density, density * systemScaledDensity / systemDensity, (int) (DisplayMetrics.DENSITY_DEFAULT * density));
                    // The activity's own metrics get the same values, since they may be a separate
                    // object from the application's.
                    apply(activity.getResources().getDisplayMetrics(), density, density * systemScaledDensity / systemDensity, (int) (DisplayMetrics.DENSITY_DEFAULT * density));
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void reset(Application application) {
        apply(application.getResources().getDisplayMetrics(), systemDensity, systemScaledDensity, systemDensityDpi);
    }

    /**
     * Writes into the given object in place.
     */
    private static void apply(DisplayMetrics metrics, float density, float scaledDensity, int densityDpi) {
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = densityDpi;
    }
}
