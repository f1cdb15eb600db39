/*
 * Reports whether the active network is connected, asking the application context's connectivity
 * service.
 */
package com.cocos.vs.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cocos.vs.core.base.BaseApplication;

public class NetUtils {
    public static boolean isNetWorkAvaliable() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
