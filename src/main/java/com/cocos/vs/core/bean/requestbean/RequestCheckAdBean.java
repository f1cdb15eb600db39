package com.cocos.vs.core.bean.requestbean;

/**
 * Asks the platform whether one of its ad units (cocoUnitId) may show ads in this game.
 */
public class RequestCheckAdBean extends RequestBase {
    private String authToken;
    private int userId;
    private String cocoUnitId;
    private int gameId;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCocoUnitId(String cocoUnitId) {
        this.cocoUnitId = cocoUnitId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }
}
