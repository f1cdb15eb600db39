package com.cocos.vs.core.bean.cpgame;

/**
 * A player's ready notice sent to a battle game (onReady) as JSON: who, and the data that player's
 * game sent with it (ConnectionState.parseData).
 */
public class ReadyInfo {
    private int userId;
    private Object userData;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }
}
