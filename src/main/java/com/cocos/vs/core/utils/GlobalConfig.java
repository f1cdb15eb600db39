package com.cocos.vs.core.utils;

/**
 * Which tabs the game centre shows. Only the game module is part of this program; the accompany
 * and mine tab modules are not, so their tabs stay hidden.
 */
public class GlobalConfig {
    private static GlobalConfig instance;
    private boolean isApk;

    public static GlobalConfig getInstance() {
        if (instance == null) {
            instance = new GlobalConfig();
        }
        return instance;
    }

    public boolean isApk() {
        return isApk;
    }

    public void setIsApk(boolean isApk) {
        this.isApk = isApk;
    }

    public boolean isShowGame() {
        return true;
    }

    public boolean isShowAccompany() {
        return false;
    }

    public boolean isShowMine() {
        return false;
    }
}
