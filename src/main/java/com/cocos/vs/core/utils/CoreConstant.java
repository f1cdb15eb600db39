package com.cocos.vs.core.utils;

public class CoreConstant {
    /**
     * Set by Router.toLogout so that the game centre handles the logout when it is told of it.
     */
    private static boolean handleLogout;

    public static void setHandleLogoutState(boolean state) {
        handleLogout = state;
    }
}
