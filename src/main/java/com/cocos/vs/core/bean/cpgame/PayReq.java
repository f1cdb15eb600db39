package com.cocos.vs.core.bean.cpgame;

/**
 * The pay result sent to the game as JSON: result 0 when paid, else the pay module's error code,
 * and its message.
 */
public class PayReq {
    private int result;
    private String message;

    public void setResult(int result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
