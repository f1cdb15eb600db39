package com.cocos.vs.core.bean.cpgame;

/**
 * Audio state sent to the game as JSON, e.g. {"enable":1,"volume":80}. enable is 1 for on and 0
 * for off.
 */
public class AudioInfo {
    private int enable;
    private int volume;

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
