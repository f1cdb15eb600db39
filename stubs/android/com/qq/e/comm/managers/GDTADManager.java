/*
 * Stand-in for the Tencent ad SDK's (GDT) manager (com.qq.e.comm.managers.GDTADManager), part of an
 * ad service this program cannot have. It keeps the app id the ads are requested for.
 */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private String appId = "";

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public void initWith(Context context, String appId) {
        this.appId = appId;
    }

    /** The app id of initWith (read by the other stand-ins for their requests). */
    public String getAppId() {
        return appId;
    }
}
