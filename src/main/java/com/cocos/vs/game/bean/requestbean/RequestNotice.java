/*
 * Request carrying the user's auth token and id on top of RequestBase; the two fields have setters
 * only.
 */
package com.cocos.vs.game.bean.requestbean;

import com.cocos.vs.core.bean.requestbean.RequestBase;

public class RequestNotice extends RequestBase {
    private String authToken;
    private int userId;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
