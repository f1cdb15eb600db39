/*
 * Stand-in for the Tencent ad SDK's banner listener (com.qq.e.ads.banner2.UnifiedBannerADListener),
 * part of an ad service this program cannot have.
 */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError adError);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADCloseOverlay();
}
