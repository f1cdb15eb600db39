package com.cocos.vs.game.module.game;

/**
 * What a tap in the home modules asks the screen to do.
 */
public interface ModuleClickListener {
    /**
     * Open a game.
     */
    void onGameClick(int gameId);

    /**
     * A banner: type 2 opens content as a web page, type 3 the game whose id content holds.
     */
    void onBannerClick(int type, String content);

    /**
     * Open a game; action runs just before the game screen starts.
     */
    void onGameClick(int gameId, ModuleClickAction action);
}
