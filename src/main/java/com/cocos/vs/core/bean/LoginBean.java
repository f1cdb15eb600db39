package com.cocos.vs.core.bean;

/**
 * The signed-in platform user, as the login API answers it; stored by CorePreferencesManager.
 */
public class LoginBean {
    private int userId;
    private String authToken;
    private String nickName;
    private String photoUrl;
    private String sex;
    private String address;
    private String channelOpenId;

    public int getUserId() {
        return userId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getSex() {
        return sex;
    }

    public String getAddress() {
        return address;
    }

    public String getChannelOpenId() {
        return channelOpenId;
    }
}
