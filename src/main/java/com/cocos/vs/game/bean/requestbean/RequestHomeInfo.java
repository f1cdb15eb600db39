package com.cocos.vs.game.bean.requestbean;

import com.cocos.vs.core.bean.requestbean.RequestBase;

/**
 * Home data and the platform ping, for the signed-in user (0 and null when signed out).
 */
public class RequestHomeInfo extends RequestBase {
    private String authToken;
    private int userId;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
