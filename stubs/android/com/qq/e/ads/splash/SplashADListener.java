/*
 * Stand-in for the Tencent ad SDK's splash listener (com.qq.e.ads.splash.SplashADListener), part of
 * an ad service this program cannot have.
 */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError adError);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADLoaded(long expireTimestamp);
}
