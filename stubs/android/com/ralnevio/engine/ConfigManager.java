/*
 * Stand-in for the Chance ad SDK's configuration manager (com.ralnevio.engine.ConfigManager), part
 * of an ad service this program cannot have. ChanceAdService only drives its life cycle; the ad
 * configuration itself is fetched by AdConfigUpdateTask, so there is nothing here to start or stop.
 */
package com.ralnevio.engine;

import android.content.Context;
import android.os.Handler;

import com.ralnevio.v4.config.AdConfigLoader;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance(Context context, Handler handler) {
        return INSTANCE;
    }

    public void start() {
    }

    public void stop() {
    }

    public void setAdConfigLoader(AdConfigLoader adConfigLoader) {
    }
}
