package com.cocos.vs.game.module.game;

/**
 * Work a module row wants done when its game is really launched.
 */
public interface ModuleClickAction {
    void onLaunch();
}
