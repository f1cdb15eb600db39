package com.cocos.vs.core.provider.upgrade;

import android.app.Activity;

/**
 * Version upgrades of the stand-alone app. As a plug-in the host upgrades it, and the platform API
 * offers no upgrade query, so nothing is asked.
 */
public class UpgradeManager {
    private static UpgradeManager instance;

    public static UpgradeManager getInstance() {
        if (instance == null) {
            instance = new UpgradeManager();
        }
        return instance;
    }

    public void versionUpgradeCheck(Activity activity, int from) {
    }

    public void doStopQuery() {
    }
}
