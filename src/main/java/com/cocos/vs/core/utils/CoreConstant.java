package com.cocos.vs.core.utils;

public class CoreConstant {
    /**
     * The device's location once known; 0 while unknown.
     */
    public static double LATITUDE;
    public static double LONGITUDE;
    /**
     * Set by Router.toLogout so that the game centre handles the logout when it is told of it.
     */
    private static boolean handleLogout;

    public static void setHandleLogoutState(boolean state) {
        handleLogout = state;
    }

    public static boolean shouldHandleLogout() {
        return handleLogout;
    }
}
