package com.cocos.vs.core.bean.cpgame;

/**
 * The game-over notice sent to a battle game (onFinish) as JSON: the server's result.
 */
public class FinishInfo {
    private int result;

    public void setResult(int result) {
        this.result = result;
    }
}
