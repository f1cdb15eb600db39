package com.cocos.vs.core.bean;

/**
 * Real-name state from the login answer: status true when the user is verified, else verification
 * names where verification is asked for ("login", "pay").
 */
public class IdentityVerificaBean {
    private boolean status;
    private String verification;

    public boolean isStatus() {
        return status;
    }

    public String getVerification() {
        return verification;
    }
}
