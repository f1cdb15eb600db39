package com.cocos.vs.mine.bean.requestbean;

import com.cocos.vs.core.bean.requestbean.RequestBase;

/**
 * Payload of the feedback request: the signed-in user and the text written.
 */
public class RequestFeedBack extends RequestBase {
    private String authToken;
    private int userId;
    private String content;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
