/*
 * Write-only payload naming one game by id for the user given by id and token. It is built with
 * setters and passed as RequestBean data content.
 */
package com.cocos.vs.core.bean.requestbean;

public class RequestRecordPlayedGame extends RequestBase {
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
