package com.cocos.vs.core.bean;

/**
 * The ad platform's publisher id and position id for one of the platform's ad units.
 */
public class ResponseAdInfo extends ReturnCommonBean {
    private String publisherId;
    private String positionId;

    public String getPublisherId() {
        return publisherId;
    }

    public String getPositionId() {
        return positionId;
    }
}
