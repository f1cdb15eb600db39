package com.cocos.vs.core.bean.cpgame;

/**
 * What a battle game gets back for its init command (as JSON): error 0 when the room is ready.
 */
public class InitInfo {
    private int error;

    public void setError(int error) {
        this.error = error;
    }
}
