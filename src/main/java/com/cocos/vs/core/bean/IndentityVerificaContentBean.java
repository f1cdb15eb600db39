package com.cocos.vs.core.bean;

/**
 * Answer of the real-name verification request (GameIdentityActivity): the user's real-name state
 * after the check, in the form the login answer carries it.
 */
public class IndentityVerificaContentBean extends ReturnCommonBean {
    private IdentityVerificaBean identityVerification;

    public IdentityVerificaBean getIdentityVerification() {
        return identityVerification;
    }
}
