package com.cocos.vs.core.bean.requestbean;

/**
 * Payload recording a successful ad show. gameId, cocoUnitId, positionId, deviceId, sourceType and
 * adPlat have setters but no getters. A field left unset stays 0 or null.
 */
public class RequestRecordShowSuccessAd extends RequestBase {
    private int userId;
    private String authToken;
    private int gameId;
    private String cocoUnitId;
    private String publisherId;
    private String positionId;
    private String deviceId;
    private String sourceType;
    private String adPlat;

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setCocoUnitId(String cocoUnitId) {
        this.cocoUnitId = cocoUnitId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The host's pay source type (HostInfoCache).
     */
    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * The ad platform that showed the ad: "gdt" or "csj".
     */
    public void setAdPlat(String adPlat) {
        this.adPlat = adPlat;
    }

    /**
     * Lists the first seven fields in declaration order; sourceType and adPlat are left out.
     */
    @Override
    public String toString() {
        return "RequestRecordShowSuccessAd{" +
                "userId=" + userId +
                ", authToken='" + authToken + '\'' +
                ", gameId=" + gameId +
                ", cocoUnitId='" + cocoUnitId + '\'' +
                ", publisherId='" + publisherId + '\'' +
                ", positionId='" + positionId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }
}
