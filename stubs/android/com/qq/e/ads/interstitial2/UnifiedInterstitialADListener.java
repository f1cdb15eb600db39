/*
 * Stand-in for the Tencent ad SDK's interstitial listener
 * (com.qq.e.ads.interstitial2.UnifiedInterstitialADListener), part of an ad service this program
 * cannot have.
 */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onVideoCached();

    void onNoAD(AdError adError);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();
}
