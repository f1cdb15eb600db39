package com.cocos.vs.core.interf;

/**
 * Outcome of the real-name and anti-addiction gate (GameLauncher): the action may go on, or a gate
 * dialog was closed without allowing it.
 */
public interface GameLaunchCallback {
    void onSucceeded();

    void onCloseDialog();
}
