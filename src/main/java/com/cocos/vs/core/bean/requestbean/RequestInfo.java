package com.cocos.vs.core.bean.requestbean;

/**
 * Asks for a user's profile (userInfo): queryUserId is the user looked up, userId and authToken
 * the signed-in user asking.
 */
public class RequestInfo extends RequestBase {
    private int userId;
    private String authToken;
    private int queryUserId;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setQueryUserId(int queryUserId) {
        this.queryUserId = queryUserId;
    }
}
