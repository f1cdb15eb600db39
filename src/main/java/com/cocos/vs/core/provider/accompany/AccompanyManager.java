package com.cocos.vs.core.provider.accompany;

/**
 * Finds the accompany module's provider by name. The accompany module is not part of this program,
 * so there is none: GlobalConfig hides its tab, and callers guard the calls.
 */
public class AccompanyManager {
    public static AccompanyProvider getProvider(String name) {
        return null;
    }
}
