package com.cocos.vs.core.bean.requestbean;

/**
 * Payload of the recently played list: the signed-in user and whose list is wanted.
 */
public class RequestOftenGame extends RequestBase {
    private int userId;
    private String authToken;
    private int targetUserId;
    private int type;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
