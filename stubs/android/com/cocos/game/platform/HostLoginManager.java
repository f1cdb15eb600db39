/*
 * Stand-in for the host program's sign-in (com.cocos.game.platform.HostLoginManager), which the host
 * app supplies at run time. The host's part (the start example, a test) hands it the host's signed-in
 * account with setAccount before the plug-in asks; startHostLogin then signs that account in, or
 * fails when the host handed none.
 */
package com.cocos.game.platform;

import android.text.TextUtils;

public class HostLoginManager {

    public interface HostLoginCallBack {
        void onSuccess(String userId, String token, String nick_name, String address);

        void onFailed(String message);
    }

    private static String userId;
    private static String token;
    private static String nickName;
    private static String address;

    /**
     * The host's signed-in account; a null or empty userId means nobody is signed in at the host.
     */
    public static void setAccount(String userId, String token, String nickName, String address) {
        HostLoginManager.userId = userId;
        HostLoginManager.token = token;
        HostLoginManager.nickName = nickName;
        HostLoginManager.address = address;
    }

    public static void startHostLogin(HostLoginCallBack callBack) {
        if (TextUtils.isEmpty(userId)) {
            callBack.onFailed("宿主未登录");
        } else {
            callBack.onSuccess(userId, token, nickName, address);
        }
    }
}
