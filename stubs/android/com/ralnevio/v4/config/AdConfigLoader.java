/*
 * Stand-in for the Chance ad SDK's configuration loader (com.ralnevio.v4.config.AdConfigLoader),
 * part of an ad service this program cannot have. ChanceAdService only drives its life cycle; the
 * stand-in's configuration request is AdConfigUpdateTask's, so there is nothing here to start or stop.
 */
package com.ralnevio.v4.config;

import android.content.Context;

public class AdConfigLoader {
    private static final AdConfigLoader INSTANCE = new AdConfigLoader();

    public static AdConfigLoader getInstance(Context context) {
        return INSTANCE;
    }

    public void start() {
    }

    public void stop() {
    }
}
