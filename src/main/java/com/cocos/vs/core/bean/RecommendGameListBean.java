package com.cocos.vs.core.bean;

import java.util.List;

/**
 * The games the platform recommends next to a game, for the game centre's more-games tab.
 */
public class RecommendGameListBean extends ReturnCommonBean {
    private List<RecommendGameBean> gameList;

    public List<RecommendGameBean> getGameList() {
        return gameList;
    }

    public static class RecommendGameBean {
        private int gameId;

        public int getGameId() {
            return gameId;
        }
    }
}
