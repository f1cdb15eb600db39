package com.cocos.vs.core.utils;

import com.cocos.vs.base.log.LogUtil;

/**
 * Notes which game the user is starting.
 */
public class GamePlayUtil {
    public static void startPlayGameInfo(String gameId, String name, String imageUrl) {
        LogUtil.tag("GamePlay");
        LogUtil.log("start play game %s %s %s", gameId, name, imageUrl);
    }
}
