/*
 * Every field is a string. Only photoUrl has a setter, so a new picture can be put into the same
 * object while the other fields stay as parsed.
 */
package com.cocos.vs.core.bean;

import java.io.Serializable;

/**
 * A user's profile as the platform answers it; travels in intents, hence Serializable.
 */
public class PersonalDataBean implements Serializable {
    private String photoUrl;
    private String nickName;
    /**
     * Kept as text; no date format is checked or parsed here.
     */
    private String birthday;
    private String sex;
    private String address;
    private String signInfo;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSex() {
        return sex;
    }

    public String getAddress() {
        return address;
    }

    public String getSignInfo() {
        return signInfo;
    }
}
