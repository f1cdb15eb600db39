/*
 * Keeps one shared list of logout listeners. Screens register, notifyLogout calls each one in the
 * order it registered, and release empties the list so no listener is called after it.
 */
package com.cocos.vs.core.manager.logout;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered screens that the user logged out (Router.toLogout).
 */
public class LogoutEventManager {
    private static LogoutEventManager instance;
    private final List<LogoutListener> listeners = new ArrayList<>();

    public static LogoutEventManager getInstance() {
        if (instance == null) {
            instance = new LogoutEventManager();
        }
        return instance;
    }

    public void register(LogoutListener listener) {
        listeners.add(listener);
    }

    public void release() {
        listeners.clear();
    }

    public void notifyLogout() {
        // Loops over a copy, so a listener that registers, or calls release, inside onLogout does
        // not disturb the loop.
        for (LogoutListener listener : new ArrayList<>(listeners)) {
            listener.onLogout();
        }
    }
}
