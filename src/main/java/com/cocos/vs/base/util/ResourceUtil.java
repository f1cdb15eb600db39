/*
 * Reads string resources through BaseApplication's context, which must already exist.
 */
package com.cocos.vs.base.util;

import com.cocos.vs.core.base.BaseApplication;

public class ResourceUtil {
    public static String getString(int resId) {
        return BaseApplication.getContext().getString(resId);
    }
}
