package com.cocos.vs.core.gate;

import android.content.Context;

import com.cocos.vs.core.bean.cache.UserInfoCache;

/**
 * Decides what a tap on a game leads to: the game when a user is signed in, else the sign-in.
 */
public class LoginGate {

    public interface LoginGateCallback {
        void startGame();

        void userLogin();
    }

    /**
     * gameId is the game the user asked for; every game needs the same signed-in user.
     */
    public static void check(Context context, int gameId, LoginGateCallback callback) {
        if (UserInfoCache.getInstance().isHaveUserInfo()) {
            callback.startGame();
        } else {
            callback.userLogin();
        }
    }
}
