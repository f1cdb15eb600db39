package com.cocos.vs.core.bean;

/**
 * The customer service contact for a game: its QQ number.
 */
public class CustomerServiceContactBean extends ReturnCommonBean {
    private String serviceQQInfo;

    public String getServiceQQInfo() {
        return serviceQQInfo;
    }
}
