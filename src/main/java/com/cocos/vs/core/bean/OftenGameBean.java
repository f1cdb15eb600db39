package com.cocos.vs.core.bean;

import java.util.List;

/**
 * The games a user played lately, newest first.
 */
public class OftenGameBean extends ReturnCommonBean {
    private List<OftenGame> playGamesList;

    public List<OftenGame> getPlayGamesList() {
        return playGamesList;
    }

    public static class OftenGame {
        private int gameId;

        public int getGameId() {
            return gameId;
        }
    }
}
