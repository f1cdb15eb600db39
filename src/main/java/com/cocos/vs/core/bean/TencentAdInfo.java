/*
 * Response bean extending ReturnCommonBean. It carries a publisher id and a list of PositionIdInfo
 * ad positions, and has a toString that prints both.
 */
package com.cocos.vs.core.bean;

import java.util.List;

public class TencentAdInfo extends ReturnCommonBean {

    private String publisherId;
    private List<PositionIdInfo> adList;

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public List<PositionIdInfo> getAdList() {
        return adList;
    }

    public void setAdList(List<PositionIdInfo> adList) {
        this.adList = adList;
    }

    /**
     * adList is printed through the list's own toString, which calls each element's toString. A
     * null list prints as null.
     */
    @Override
    public String toString() {
        return "TencentAdInfo{" +
                "publisherId='" + publisherId + '\'' +
                ", adList=" + adList +
                '}';
    }
}
