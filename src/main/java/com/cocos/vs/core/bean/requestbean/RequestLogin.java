/*
 * Login payload extending RequestBase. It holds channel open id, nickname, channel auth token,
 * device type and id, sex and login type, all as strings. loginType has a setter but no getter.
 * Gson reads fields by reflection, so it is still sent once set when the bean goes through
 * RequestBean.setDataContent.
 */
package com.cocos.vs.core.bean.requestbean;

public class RequestLogin extends RequestBase {
    private String channelOpenId;
    private String channelNickName;
    /**
     * A String here, while RequestBean and RequestUploadErrorBean hold device type as an int.
     */
    private String deviceType;
    private String deviceId;
    private String channelAuthToken;
    private String sex;
    private String loginType;

    public String getChannelOpenId() {
        return channelOpenId;
    }

    public void setChannelOpenId(String channelOpenId) {
        this.channelOpenId = channelOpenId;
    }

    public String getChannelNickName() {
        return channelNickName;
    }

    public void setChannelNickName(String channelNickName) {
        this.channelNickName = channelNickName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChannelAuthToken() {
        return channelAuthToken;
    }

    public void setChannelAuthToken(String channelAuthToken) {
        this.channelAuthToken = channelAuthToken;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
