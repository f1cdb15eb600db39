/*
 * LogoutEventManager.notifyLogout calls this once per registration when the user logs out.
 */
package com.cocos.vs.core.manager.logout;

public interface LogoutListener {
    void onLogout();
}
