package com.cocos.vs.core.utils;

import android.content.Context;

public class DisplayUtils {
    /**
     * dp to pixels at the screen's density, rounded.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
