package com.cocos.vs.core.bean.cache;

/**
 * Where the game being opened was started from (home_icon, banner, game_list ...).
 */
public class GameSource {
    private static GameSource instance;
    private String source;

    public static GameSource getInstance() {
        if (instance == null) {
            instance = new GameSource();
        }
        return instance;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
