/*
 * isEnabled takes no input and always returns true.
 */
package com.cocos.vs.core.unite.tools;

/**
 * 功能开放的开关 .
 */

public class FeatureSwitch {

    public static boolean isEnabled() {
        return true;
    }

}
