package com.cocos.vs.core.bean.cpgame;

/**
 * A player's broadcast sent to a battle game (onMessage) as JSON: who, and the message
 * (ConnectionState.parseData).
 */
public class MessageInfo {
    private int userId;
    private Object message;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setMessage(Object message) {
        this.message = message;
    }
}
