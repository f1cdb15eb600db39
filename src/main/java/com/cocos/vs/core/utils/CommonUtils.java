package com.cocos.vs.core.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.cocos.vs.core.unite.ConfigProperties;

import java.io.File;

public class CommonUtils {
    /**
     * GameInfo.gameType of a battle game.
     */
    private static final int GAME_TYPE_BATTLE = 1;
    /**
     * GameInfo.gameMode values.
     */
    private static final int GAME_MODE_H5 = 1;
    private static final int GAME_MODE_RUNTIME = 2;
    private static final int GAME_MODE_URL = 3;
    private static final int GAME_MODE_CLOUD = 4;

    public static boolean isBattleGame(int gameType) {
        return gameType == GAME_TYPE_BATTLE;
    }

    public static boolean isH5Game(int gameMode) {
        return gameMode == GAME_MODE_H5;
    }

    public static boolean isRuntimeGame(int gameMode) {
        return gameMode == GAME_MODE_RUNTIME;
    }

    public static boolean isUrlGame(int gameMode) {
        return gameMode == GAME_MODE_URL;
    }

    public static boolean isCloudGameType(int gameMode) {
        return gameMode == GAME_MODE_CLOUD;
    }

    /**
     * Whether this version of an H5 game has been unpacked on the device.
     */
    public static boolean checkGameExists(int gameId, String ver) {
        return !TextUtils.isEmpty(ver) && new File(Uri.parse(FileUtils.starGameIndexHtml(gameId, ver)).getPath()).exists();
    }

    /**
     * The ad platform is a setting of assets/config.properties: "use_tencent_ad".
     */
    public static boolean isUseTencentAd() {
        return Boolean.parseBoolean(ConfigProperties.getConfig("use_tencent_ad"));
    }
}
