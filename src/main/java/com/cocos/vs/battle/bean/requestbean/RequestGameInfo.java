package com.cocos.vs.battle.bean.requestbean;

import com.cocos.vs.core.bean.requestbean.RequestBase;

/**
 * Asks for the signed-in user's grade in a battle game (rankingInfo).
 */
public class RequestGameInfo extends RequestBase {
    private int userId;
    private String authToken;
    private int gameId;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }
}
