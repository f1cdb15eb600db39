/*
 * Plain fields of the signed-in user. Only nickname, photo URL and battle URL list have setters,
 * so every other field keeps the value it had when the object was built from parsed data.
 */
package com.cocos.vs.core.bean;

import java.util.List;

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
    /**
     * An int, not a boolean; the getter hands back the raw number and nothing here interprets it.
     */
    private int isRegister;
    /**
     * The getter and setter pass the list itself, not a copy, so changing the returned list
     * changes this bean.
     */
    private List<String> battleUrlList;
    /**
     * No setter exists for these two, so they stay null unless filled from parsed data; check for
     * null before calling isStatus.
     */
    private IdentityVerificaBean identityVerification;
    private AntiIndulgenceBean antiIndulgence;
    private boolean visitor;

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

    public int getIsRegister() {
        return isRegister;
    }

    public List<String> getBattleUrlList() {
        return battleUrlList;
    }

    public void setBattleUrlList(List<String> battleUrlList) {
        this.battleUrlList = battleUrlList;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public IdentityVerificaBean getIdentityVerification() {
        return identityVerification;
    }

    public AntiIndulgenceBean getAntiIndulgence() {
        return antiIndulgence;
    }

    /**
     * Whether the platform answered this user as a visitor (the profile shows a visitor badge).
     */
    public boolean isVisitor() {
        return visitor;
    }
}
