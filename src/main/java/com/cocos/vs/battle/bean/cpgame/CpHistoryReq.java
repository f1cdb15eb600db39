package com.cocos.vs.battle.bean.cpgame;

import com.cocos.vs.core.bean.requestbean.RequestBase;

/**
 * Asks for the record of one battle (battleRecord): the user's result in that room and the grade
 * it gave.
 */
public class CpHistoryReq extends RequestBase {
    private String authToken;
    private int gameId;
    private int roomId;
    private int userId;
    private double latitude;
    private double longitude;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
