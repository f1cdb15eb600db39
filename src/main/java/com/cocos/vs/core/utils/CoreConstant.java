package com.cocos.vs.core.utils;

public class CoreConstant {
    /**
     * The device's location once known; 0 while unknown.
     */
    public static double LATITUDE;
    public static double LONGITUDE;
    /**
     * Preference key of the real-name state the identity screen got from the platform, as JSON.
     */
    public static final String AUTH_VERIFY = "auth_verify_result";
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
