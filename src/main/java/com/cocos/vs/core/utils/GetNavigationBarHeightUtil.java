package com.cocos.vs.core.utils;

import android.content.res.Resources;

import com.cocos.vs.base.log.LogUtil;

/**
 * The system navigation bar's height, for screens that lay web content out above it.
 */
public class GetNavigationBarHeightUtil {

    public interface IGetNavigationBar {
        void setNavigationBarHeight(int height);
    }

    public static void getNavigationBarHeight(IGetNavigationBar callback) {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        callback.setNavigationBarHeight(resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0);
    }

    /**
     * The navigation bar changed while the screen was away; its pages are laid out anew.
     */
    public static void setWebViewResource() {
        LogUtil.tag("NavigationBar");
        LogUtil.log("navigation bar height changed");
    }
}
