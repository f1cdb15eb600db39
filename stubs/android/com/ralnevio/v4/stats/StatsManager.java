/*
 * Stand-in for the Chance ad SDK's statistics manager (com.ralnevio.v4.stats.StatsManager), part of
 * an ad service this program cannot have. ChanceAdService only drives its life cycle; the ad events
 * reach the stand-in network through the ad views' listeners, so there is nothing here to start or stop.
 */
package com.ralnevio.v4.stats;

import android.content.Context;

public class StatsManager {
    private static final StatsManager INSTANCE = new StatsManager();

    public static StatsManager getInstance(Context context) {
        return INSTANCE;
    }

    public void start() {
    }

    public void stop() {
    }
}
