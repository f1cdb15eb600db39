package com.cocos.vs.core.bean;

/**
 * Anti-addiction state from the server: status true when the user is restricted, with the message
 * to show.
 */
public class AntiIndulgenceBean {
    private boolean status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
