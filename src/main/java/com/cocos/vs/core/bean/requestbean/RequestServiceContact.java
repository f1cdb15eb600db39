package com.cocos.vs.core.bean.requestbean;

/**
 * Asks for the customer service contact of a game.
 */
public class RequestServiceContact extends RequestBase {
    private String authToken;
    private int userId;
    private int gameId;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }
}
