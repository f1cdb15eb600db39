/*
 * Stand-in for the Tencent ad SDK's interstitial video listener
 * (com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener), part of an ad service this
 * program cannot have.
 */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialMediaListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady(long duration);

    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();

    void onVideoError(AdError adError);

    void onVideoPageOpen();

    void onVideoPageClose();
}
