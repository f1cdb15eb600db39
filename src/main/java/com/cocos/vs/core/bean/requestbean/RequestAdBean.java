package com.cocos.vs.core.bean.requestbean;

/**
 * Asks the platform for the ad platform's ids of one of its ad units (cocoUnitId).
 */
public class RequestAdBean extends RequestBase {
    private String authToken;
    private int userId;
    private String cocoUnitId;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCocoUnitId(String cocoUnitId) {
        this.cocoUnitId = cocoUnitId;
    }
}
