package com.cocos.vs.base.rom;

import android.content.Context;
import android.os.Build;

/**
 * Tells which vendor ROM the device runs, for the status-bar styling of _BaseActivity (and
 * StatusBarHelper's navigation-bar check).
 */
public class RomChecker {
    private static RomChecker instance;

    public static RomChecker getInstance(Context context) {
        if (instance == null) {
            instance = new RomChecker();
        }
        return instance;
    }

    public String getRomType() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("xiaomi")) {
            return "sys_miui";
        } else if (manufacturer.contains("meizu")) {
            return "sys_flyme";
        } else if (manufacturer.contains("huawei")) {
            return "sys_emui";
        }
        return "sys_other";
    }
}
