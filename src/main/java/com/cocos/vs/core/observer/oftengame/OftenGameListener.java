package com.cocos.vs.core.observer.oftengame;

public interface OftenGameListener {
    /**
     * @param gameId the game just played, or "" when the whole list must be fetched again
     */
    void updateOftenGame(String gameId);
}
