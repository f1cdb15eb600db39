package com.cocos.vs.core.bean.requestbean;

public class RequestModifyInfo extends RequestBase {
    private String authToken;
    private int userId;
    private String nickName;
    private String photoUrl;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
