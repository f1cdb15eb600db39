package com.cocos.vs.core.interf;

/**
 * Called once the user is signed in at the platform, either already or after signing in.
 */
public interface LoginCallback {
    void onReady();
}
