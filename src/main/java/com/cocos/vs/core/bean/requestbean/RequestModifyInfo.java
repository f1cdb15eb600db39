/*
 * Write-only payload with the signed-in user's token and id plus the same profile fields
 * PersonalDataBean reads back. It is built with setters and handed on as RequestBean data content.
 */
package com.cocos.vs.core.bean.requestbean;

public class RequestModifyInfo extends RequestBase {
    private String authToken;
    private int userId;
    private String nickName;
    private String photoUrl;
    /**
     * Birthday and sex go out as plain strings; nothing here checks their format.
     */
    private String birthday;
    private String address;
    private String sex;
    private String signInfo;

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

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSignInfo(String signInfo) {
        this.signInfo = signInfo;
    }
}
