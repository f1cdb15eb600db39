package com.cocos.vs.core.bean;

/**
 * One ad position of TencentAdInfo's list: the ad type (1 banner, 2 interstitial, 3 rewarded
 * video) and the ad platform's position id for it.
 */
public class PositionIdInfo {
    private int adType;
    private String positionId;

    public int getAdType() {
        return adType;
    }

    public String getPositionId() {
        return positionId;
    }

    @Override
    public String toString() {
        return "PositionIdInfo{adType=" + adType + ", positionId='" + positionId + "'}";
    }
}
