/*
 * Callbacks a splash ad module reports to, from loading through the on-screen countdown to
 * dismissal.
 */
package com.cocos.vs.interfacecore.ad;

/**
 * Events of a splash ad (IAdInterface.createSplashAd).
 */
public interface SplashAdListener {
    void onADDismissed();

    void onNoAD(int code, String msg);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADLoaded(long expireTimestamp);
}
