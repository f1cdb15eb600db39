package com.cocos.vs.core.bean;

import com.cocos.vs.core.bean.requestbean.RequestBase;

/**
 * Payload of the real-name verification request: the signed-in user, the real name and the ID
 * number as typed.
 */
public class UserVerifyBean extends RequestBase {
    private String authToken;
    private int userId;
    private String userName;
    private String idCard;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setIDCard(String idCard) {
        this.idCard = idCard;
    }
}
