/*
 * Shows short or long toasts centred on screen, built on the application context from
 * BaseApplication.
 */
package com.cocos.vs.core.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.cocos.vs.core.base.BaseApplication;

public class ToastUtil {
    public static void showCenterToast(String text) {
        Toast toast = Toast.makeText(BaseApplication.getContext(), text, Toast.LENGTH_SHORT);
        // Offsets of 0, 0 keep it at the exact centre.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Resolves the string resource first and then shows it like the text version.
     */
    public static void showCenterToast(int resId) {
        showCenterToast(BaseApplication.getContext().getString(resId));
    }

    public static void longShowCenterToast(String text) {
        Toast toast = Toast.makeText(BaseApplication.getContext(), text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
